/*
 * Abstract base of the application UI. It maps view id strings to view factories, so a view must
 * be registered before getView, getWindow or getConsole asks for it. It also connects a diagram
 * event broadcaster to a data registry at construction. Queries for the active canvas, its
 * JamoxData and that data's SystemData go through an optional UIAccessor. They return null when
 * the accessor, or any link in that chain, is missing.
 */
package org.obvotec.jamox.core.ui;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.ui.view.Console;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.swt.ui.BlockDiagramEventBroadCaster;
import org.obvotec.jamox.swt.ui.DataRegistry;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.ui.Messenger;

public abstract class JamoxUI {

	private Map<String, ViewFactory> viewMap = new HashMap<String, ViewFactory>();
	protected UIAccessor uiAccessor;
	protected BlockDiagramEventBroadCaster blockDiagramEventBroadcaster = new BlockDiagramEventBroadCaster();
	protected DataRegistry dataRegistry = new DataRegistry();

	protected JamoxUI() {
		// Adding the registry as a listener here means diagram events reach it from the moment any
		// JamoxUI is built.
		this.blockDiagramEventBroadcaster.addListener(this.dataRegistry);
	}

	public abstract void initialize(TaskMonitor monitor);

	protected final void registerView(ViewId id, JamoxView view) {
		// Wrapping the view in a SingletonViewFactory makes every lookup of this id return the
		// same instance.
		this.registerViewFactory(id, new SingletonViewFactory(view));
	}

	protected final void registerViewFactory(final ViewId id, final ViewFactory viewFactory) {

		if (id == null || viewFactory == null) {
			throw new NullPointerException();
		}

		// Ids are compared by their string, so a second ViewId object with an equal string is
		// rejected as a duplicate.
		if (this.viewMap.containsKey(id.getId())) {
			throw new IllegalArgumentException(MessageFormat.format("ViewId \"{0}\" has already exists.", id.getId()));
		}

		this.viewMap.put(id.getId(), viewFactory);
	}

	public final JamoxView getView(ViewId viewId) {
		// Precondition: the id must already be registered, because the factory taken from the map
		// is used directly.
		ViewFactory factory = this.viewMap.get(viewId.getId());
		return factory.create();
	}

	public final Window getWindow() {
		JamoxView view = this.getView(CoreViewId.APPLICATION_WINDOW);
		// The assert runs only when assertions are enabled; without them, a view of another type
		// fails at the cast with ClassCastException.
		assert view instanceof Window;
		return (Window) view;
	}

	public final Console getConsole() {
		JamoxView view = this.getView(CoreViewId.CONSOLE);
		assert view instanceof Console;
		return (Console) view;
	}

	public abstract Messenger getMessenger();

	public void setAccessor(UIAccessor accessor) {
		this.uiAccessor = accessor;
	}

	public UIAccessor getAccessor() {
		return this.uiAccessor;
	}

	public DataRegistry getDataRegistry() {
		return this.dataRegistry;
	}

	public BlockDiagramEventBroadCaster getBlockDiagramEventBroadcaster() {
		return this.blockDiagramEventBroadcaster;
	}

	/**
	 * This string-keyed lookup goes to the accessor's view parts, not to the factory map. It gives
	 * null until setAccessor has been called.
	 */
	public Object getView(final String viewId) {
		if (this.uiAccessor == null) {
			return null;
		} else {
			return this.uiAccessor.getViewPart(viewId);
		}
	}

	public IBlockDiagramCanvas getActiveBlockDiagramCanvas() {
		if (this.uiAccessor == null || this.uiAccessor.getActiveBlockDiagramCanvas() == null) {
			return null;
		} else {
			return this.uiAccessor.getActiveBlockDiagramCanvas();
		}
	}

	public JamoxData getActiveJamoxData() {
		// Each getActiveBlockDiagramCanvas call asks the accessor again, so the active canvas is
		// read anew rather than cached.
		if (getActiveBlockDiagramCanvas() == null || getActiveBlockDiagramCanvas().getBlockData() == null) {
			return null;
		} else {
			return getActiveBlockDiagramCanvas().getBlockData();
		}
	}

	public SystemData getActiveSystemData() {
		if (getActiveJamoxData() == null || getActiveJamoxData().getSystem() == null) {
			return null;
		} else {
			return getActiveJamoxData().getSystem();
		}
	}

	public UIAccessor getUIAccessor() {
		if (this.uiAccessor == null) {
			return null;
		} else {
			return this.uiAccessor;
		}
	}

	public List<IBlockDiagramCanvas> getDiagramCanvasList() {
		if (this.uiAccessor == null || this.uiAccessor.getBlockDiagramCanvasList() == null) {
			return null;
		} else {
			return this.uiAccessor.getBlockDiagramCanvasList();
		}
	}

}

/*
 * Builds an SWT panel that edits the parameters of one ParameterElement and writes them back when
 * its button is pressed. The constructor adds a grid-laid child composite to the parent. It then
 * builds one IComposite editor per parameter through ParameterCompositeFactory and registers this
 * object as each editor's change listener. Next it creates the editors' widgets in list order and
 * adds the button row last. Each editor change calls update, which marks the panel as changed and
 * enables the button only while every editor is valid. The button runs apply, which records a
 * memento, pushes editor values, applies the element, notifies the active system's block-diagram
 * listeners and requests a repaint.
 */
package org.obvotec.jamox.swt.ui.parameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.ParameterCompositeFactory;

public class ElementFigureParameterComposite implements ParameterChangeListener {

	/** figure のcomposite */
	protected List<IComposite> figureCompositeList = new ArrayList<IComposite>();


	 private ParameterElement targetFigure;


	/**
	 * Stays null until createButtonComposite runs, which is why update checks it before enabling.
	 */
	Button okButton;
	/**
	 * Set to true by the first editor change; this class does not clear it, so every apply after
	 * one change runs the full sequence.
	 */
	boolean isNeedSaveing = false;

	final Composite mainComposite;

	/**
	 * @param parent 親Composite
	 * @param figure 対象figureElement
	 */
	public ElementFigureParameterComposite(Composite parent, ParameterElement figure) {
		this.mainComposite = new Composite(parent, SWT.NONE);
		this.mainComposite.setLayout(new GridLayout());
		this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.mainComposite.setBackground(parent.getBackground());

		// Editors must exist before createComposite builds their widgets. The button row is
		// created last so the grid places it below them.
		initialize(figure );
		createComposite(this.mainComposite);
		createButtonComposite(this.mainComposite);
	}

	private void initialize( ParameterElement figure) {
		this.targetFigure = figure;

		// An element with no parameters leaves the list empty; isAllValid then returns true, but
		// no editor can call update.
		for(final Parameter<?> parameter : this.targetFigure.getParameters()) {
			IComposite parameterComposite = ParameterCompositeFactory.createComposite(parameter);
			parameterComposite.addParameterChangeListener(this);
			this.figureCompositeList.add(parameterComposite);
		}
	}

	void createComposite(Composite parent) {
		createFigureParameterComposite(parent);
	}

	private void createFigureParameterComposite(Composite parent) {
		for(final IComposite composite : this.figureCompositeList) {
			composite.create(parent);
		}
	}

	/**
	 * Stops at the first invalid editor. An empty list counts as valid.
	 */
	public boolean isAllValid() {
		for (IComposite composite : this.figureCompositeList) {
			if (!composite.isValid()) {
				return false;
			}
		}
		return true;
	}

	public boolean canApply() {
		return isAllValid();
	}

	void apply() throws ApplyFailureException {
		// With no change since construction, no memento is recorded and no listener or repaint is
		// triggered.
		if (!this.isNeedSaveing) {
			return;
		}
		// Runs before any editor writes its value into its parameter.
		AllAction.ADD_MEMENTO.run();

		for (IComposite mod : this.figureCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				AbstractParameterSettingDialog.failedToApplySingleComposite("figure", mod, e);
			}
		}
		try {
			this.targetFigure.apply();
		} catch (InvalidElementStateException e) {
			// On failure, the listener notification and the repaint below are skipped.
			throw new ApplyFailureException("Failed to apply figure parameters.", e);
		}

		// Without an active system, only the notification is skipped; the repaint request still
		// runs.
		if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
			Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners((new Event(BlockDiagramEventListener.EventType.EDIT, this)));
		}
		AllAction.SET_NEED_REPAINT.run();
	}


	protected void createButtonComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		RowLayout rowLayout = new RowLayout();
		// pack = false gives the buttons equal size, and wrap = false keeps them on one row spaced
		// 10 pixels apart.
		rowLayout.pack = false;
		rowLayout.wrap = false;
		rowLayout.spacing = 10;
		composite.setLayout(rowLayout);

		this.okButton = new Button(composite, SWT.NONE);
		this.okButton.setText("\u5909\u66f4\u3092\u9069\u7528"); //$NON-NLS-1$

		// Stays disabled until update finds every editor valid.
		this.okButton.setEnabled(false);
		this.okButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public final void widgetSelected(SelectionEvent e) {
				try {
					apply();
				} catch (ParameterFormatException e1) {
					MsgUtil.showException(e1);
				} catch (Exception e2) {
					MsgUtil.showException(e2);
				}
			}
		});
	}

	/**
	 * 変更を受け取ります．
	 */
	@Override
	public void update() {
		this.isNeedSaveing = true;
		boolean canApply = canApply();
		if (this.okButton != null) {
			this.okButton.setEnabled(canApply);
		}
	}

	public void dispose() {
		this.mainComposite.dispose();
	}

	/**
	 * @return 適応後の大きさを戻します．
	 */
	public Point adjust() {
		// Lays out all descendants again and packs to the preferred size. FigureParameterComposite
		// uses the returned size as its scroll minimum.
		this.mainComposite.layout(true, true);
		this.mainComposite.pack();

		return this.mainComposite.getSize();
	}
}

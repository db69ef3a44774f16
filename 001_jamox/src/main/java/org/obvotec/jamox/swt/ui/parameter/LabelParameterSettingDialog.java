/*
 * A dialog for a Label and its LabelFigure, with one tab for the label's system parameters and one
 * for the figure's parameters. initialize fills two editor lists from the two parameter sets and
 * registers the dialog as a listener on every editor. createComposite builds a tab folder and
 * creates each list's widgets in its own tab. apply records a memento and writes the system
 * editors, then the figure editors. It then calls the figure's apply, notifies the active system's
 * diagram listeners and requests a repaint.
 */
package org.obvotec.jamox.swt.ui.parameter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.ParameterCompositeFactory;

/**
 * {@link Label}のパラメータを設定する{@link AbstractParameterSettingDialog}クラスです．
 */
public class LabelParameterSettingDialog extends AbstractParameterSettingDialog {

	/**
	 * Assigned in initialize by casting the generic Element and Figure arguments.
	 */
	private Label targetElement;
	private LabelFigure targetFigure;

	/**
	 * @param parent 親{@link Shell}
	 * @param element 対象{@link Element}
	 * @param figure 対象{@link Figure}
	 */
	protected LabelParameterSettingDialog(Shell parent, Label element, LabelFigure figure) {
		super(parent, element, figure);
	}

	/**
	 * @param parent 親{@link Shell}
	 * @param figure 対象{@link LabelFigure}
	 */
	public LabelParameterSettingDialog(Shell parent, LabelFigure figure) {
		// The label comes from the figure itself, so the pair always matches.
		this(parent, figure.getRefLabel(), figure);
	}

	@Override
	protected void initialize(Shell parent, Element element, Figure figure) {
		// The superclass part runs first, before the editor lists are filled.
		super.initialize(parent, element, figure);

		this.targetElement = (Label) element;
		this.targetFigure = (LabelFigure) figure;

		// Label parameters fill the system list and figure parameters fill the figure list. Each
		// editor reports changes to this dialog.
		for(final Parameter<?> parameter : this.targetElement.getParameters()) {
			IComposite parameterComposite = ParameterCompositeFactory.createComposite(parameter);
			parameterComposite.addParameterChangeListener(this);
			this.systemCompositeList.add(parameterComposite);
		}
		for(final Parameter<?> parameter : this.targetFigure.getParameters()) {
			IComposite parameterComposite = ParameterCompositeFactory.createComposite(parameter);
			parameterComposite.addParameterChangeListener(this);
			this.figureCompositeList.add(parameterComposite);
		}
	}

	@Override
	void apply() throws ApplyFailureException {
		// Does nothing until an editor has reported a change.
		if (!this.isNeedSaveing) {
			return;
		}
		// Recorded before any editor writes its value.
		AllAction.ADD_MEMENTO.run();

		for (IComposite mod : this.systemCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				// A failing editor is reported under "system" and skipped, and the remaining
				// editors still apply.
				failedToApplySingleComposite("system", mod, e);
			}
		}
		for (IComposite mod : this.figureCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				// Same handling for figure editors, reported under "figure".
				failedToApplySingleComposite("figure", mod, e);
			}
		}
		// Only the figure's apply is called here, after both editor lists have been written.
		this.targetFigure.apply();

		// Without an active system, only the notification is skipped; the repaint still runs.
		if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
			Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
		}
		AllAction.SET_NEED_REPAINT.run();
	}

	@Override
	void createComposite(Composite parent) {
		final CTabFolder mainTabFolder = new CTabFolder(parent, SWT.NONE);
		mainTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		mainTabFolder.setMaximizeVisible(false);
		mainTabFolder.setMinimizeVisible(false);
		mainTabFolder.setMRUVisible(true);
		// A gradient selection background using the colours in SwtColorUtil.TAB_BACK, with a stop
		// at 90 percent, drawn vertically.
		mainTabFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
		mainTabFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
		mainTabFolder.setSimple(false);
		mainTabFolder.setTabHeight(18);
		mainTabFolder.setBorderVisible(true);

		// システムパラメータ表示のためのタブ
		final CTabItem systemTabItem = new CTabItem(mainTabFolder, SWT.NONE);
		systemTabItem.setText(Messages.getString("LabelParameterSettingDialog.0")); //$NON-NLS-1$
		final Composite systemComposite = new Composite(mainTabFolder, SWT.NONE);
		systemComposite.setLayout(new GridLayout());
		systemComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Each tab shows its own grid composite, which is a child of the folder and attached
		// through setControl.
		systemTabItem.setControl(systemComposite);
		createSystemParameterComposite(systemComposite);

		// フィギュアパラメータ表示のためのタブ
		final CTabItem figureTabItem = new CTabItem(mainTabFolder, SWT.NONE);
		// The tab title reuses the message key of ParameterSettingDialog.
		figureTabItem.setText(Messages.getString("ParameterSettingDialog.8")); //$NON-NLS-1$
		final Composite figureComposite = new Composite(mainTabFolder, SWT.NONE);
		figureComposite.setLayout(new GridLayout());
		figureComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		figureTabItem.setControl(figureComposite);
		createFigureParameterComposite(figureComposite);
	}

	private void createFigureParameterComposite(Composite parent) {
		// Widgets are created in list order, which matches the figure's parameter order.
		for(final IComposite composite : this.figureCompositeList) {
			composite.create(parent);
		}
	}

	private void createSystemParameterComposite(Composite parent) {
		// Widgets are created in the label's parameter order.
		for(final IComposite composite : this.systemCompositeList) {
			composite.create(parent);
		}
	}
}

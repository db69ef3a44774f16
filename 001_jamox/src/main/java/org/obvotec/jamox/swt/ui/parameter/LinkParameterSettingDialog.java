/*
 * A dialog for a BlockLink and its BlockLinkFigure, with one tab for the link's system parameters
 * and one for the figure's parameters. initialize resolves the two targets and fills two editor
 * lists, registering the dialog as each editor's change listener. createComposite builds a tab
 * folder and creates each list's widgets in its tab. apply records a memento, writes the system
 * editors and then the figure editors, and applies the figure and then the link. A failure in that
 * last step becomes ApplyFailureException. Otherwise it notifies the active system's diagram
 * listeners and requests a repaint.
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
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.model.Element;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.ParameterCompositeFactory;

/**
 * {@link BlockLink}に接続された{@link BlockLinkFigure}のパラメータ設定ダイアログを表す{@link AbstractParameterSettingDialog}のサブクラスです．
 */
public class LinkParameterSettingDialog extends AbstractParameterSettingDialog {

	/**
	 * Assigned in initialize by casting the generic arguments passed through the superclass.
	 */
	private BlockLink targetElement;
	private BlockLinkFigure targetFigure;

	/**
	 * @param parent 親 {@link Shell}
	 * @param element 対象{@link BlockLink}
	 * @param figure 対象{@link BlockLinkFigure}
	 */
	protected LinkParameterSettingDialog(Shell parent, BlockLink element, BlockLinkFigure figure) {
		super(parent, element, figure);
	}

	/**
	 * @param parent 親 {@link Shell}
	 * @param figure 対象{@link BlockLinkFigure}
	 */
	public LinkParameterSettingDialog(Shell parent, BlockLinkFigure figure) {
		// The link comes from the figure, so element and figure belong together.
		this(parent, figure.getRefLink(), figure);
	}

	@Override
	protected void initialize(Shell parent, Element element, Figure figure) {
		// Runs the superclass setup before the lists are filled.
		super.initialize(parent, element, figure);
		this.targetElement = (BlockLink) element;
		this.targetFigure = (BlockLinkFigure) figure;

		// Link parameters fill the system list and figure parameters fill the figure list. Each
		// editor notifies this dialog when its input changes.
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
		// Returns without any effect until an editor has reported a change.
		if (!this.isNeedSaveing) {
			return;
		}
		// Recorded before any editor value is written.
		AllAction.ADD_MEMENTO.run();

		for (IComposite mod : this.systemCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				// A failing editor is reported under "system" and the loop continues.
				failedToApplySingleComposite("system", mod, e);
			}
		}
		for (IComposite mod : this.figureCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				// A failing editor is reported under "figure" and the loop continues.
				failedToApplySingleComposite("figure", mod, e);
			}
		}
		try {
			// The figure is applied before the link. If the figure throws, the link is not applied
			// and the notification and repaint are skipped.
			this.targetFigure.apply();
			this.targetElement.apply();
		} catch (InvalidElementStateException e) {
			throw new ApplyFailureException("Failed to apply target element.", e); //$NON-NLS-1$
		}

		// With no active system, the listener notification is skipped but the repaint still runs.
		if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
			Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners((new Event(BlockDiagramEventListener.EventType.EDIT, this)));
		}
		AllAction.SET_NEED_REPAINT.run();
	}

	@Override
	void createComposite(Composite parent) {
		final CTabFolder mainTabFolder;

		mainTabFolder = new CTabFolder(parent, SWT.NONE);
		mainTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		mainTabFolder.setMaximizeVisible(false);
		mainTabFolder.setMinimizeVisible(false);
		mainTabFolder.setMRUVisible(true);
		// A vertical gradient selection background from SwtColorUtil.TAB_BACK with a stop at 90
		// percent.
		mainTabFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
		mainTabFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
		mainTabFolder.setSimple(false);
		mainTabFolder.setTabHeight(18);
		mainTabFolder.setBorderVisible(true);

		// The system tab is created first, so it comes first in the folder.
		final CTabItem systemTabItem = new CTabItem(mainTabFolder, SWT.NONE);
		systemTabItem.setText(Messages.getString("LinkParameterSettingDialog.0")); //$NON-NLS-1$

		final Composite systemComposite = new Composite(mainTabFolder, SWT.NONE);
		systemComposite.setLayout(new GridLayout());
		systemComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The tab shows this composite; the editors' widgets are then created inside it.
		systemTabItem.setControl(systemComposite);
		createSystemParameterComposite(systemComposite);

		final CTabItem figureTabItem = new CTabItem(mainTabFolder, SWT.NONE);
		// The title reuses ParameterSettingDialog's message key.
		figureTabItem.setText(Messages.getString("ParameterSettingDialog.8")); //$NON-NLS-1$

		final Composite figureComposite = new Composite(mainTabFolder, SWT.NONE);
		figureComposite.setLayout(new GridLayout());
		figureComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		figureTabItem.setControl(figureComposite);
		createFigureParameterComposite(figureComposite);
	}

	private void createFigureParameterComposite(Composite parent) {
		// Widgets are created in the figure's parameter order.
		for(final IComposite composite : this.figureCompositeList) {
			composite.create(parent);
		}
	}

	private void createSystemParameterComposite(Composite parent) {
		// Widgets are created in the link's parameter order.
		for(final IComposite composite : this.systemCompositeList) {
			composite.create(parent);
		}
	}
}

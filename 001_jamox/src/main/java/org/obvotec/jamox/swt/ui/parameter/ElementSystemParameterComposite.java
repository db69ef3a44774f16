/*
 * Builds an SWT panel that edits the parameters of the model element behind a selected block, link
 * or label figure. It writes them back when its button is pressed. The constructor maps the figure
 * to its referenced element and makes one IComposite editor per parameter of that element. It
 * registers itself as each editor's listener, then creates their widgets and the button row.
 * Editor changes reach update, which marks the panel as changed and enables the button while all
 * editors are valid. apply pushes editor values and then applies the element. For a BlockModel
 * whose system parameter is not yet defined, it records an error status instead of applying. It
 * then notifies diagram listeners and requests a repaint.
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
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.ParameterElement;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;
import org.obvotec.jamox.swt.ui.parameter.composite.ParameterCompositeFactory;

public class ElementSystemParameterComposite implements ParameterChangeListener {

	/** system のcomposite */
	protected List<IComposite> systemCompositeList = new ArrayList<IComposite>();


	 private ParameterElement targetElement;


	/**
	 * Null until createButtonComposite runs; update checks it before enabling.
	 */
	Button okButton;
	/**
	 * Turned on by the first editor change and not cleared by this class.
	 */
	boolean isNeedSaveing = false;

	final Composite mainComposite;

	/**
	 * @param parent 親Composite
	 * @param figure 対象figureElement
	 */
	public ElementSystemParameterComposite(Composite parent, ParameterElement figure) {
		this.mainComposite = new Composite(parent, SWT.NONE);
		this.mainComposite.setLayout(new GridLayout());
		this.mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.mainComposite.setBackground(parent.getBackground());

		// figure が参照するモデル要素を対象にする
		ParameterElement element = null;
		if (figure instanceof AbstractBlockFigure) {
			element = ((BlockFigure) figure).getRefBlock();
		} else if (figure instanceof BlockLinkFigure) {
			element = ((BlockLinkFigure)figure).getRefLink();
		} else if(figure instanceof LabelFigure) {
			element = ((LabelFigure)figure).getRefLabel();
		} else {
			throw new IllegalArgumentException();
		}

		// The editors are built from the referenced element, not from the figure, so figure-only
		// parameters do not appear here.
		initialize(element);
		createComposite(this.mainComposite);
		createButtonComposite(this.mainComposite);
	}

	private void initialize( ParameterElement element) {
		this.targetElement = element;

		// Each parameter gets one editor, and each editor reports changes back to this panel.
		for(final Parameter<?> parameter : this.targetElement.getParameters()) {
			IComposite parameterComposite = ParameterCompositeFactory.createComposite(parameter);
			parameterComposite.addParameterChangeListener(this);
			this.systemCompositeList.add(parameterComposite);
		}
	}

	void createComposite(Composite parent) {
		createSystemParameterComposite(parent);
	}

	private void createSystemParameterComposite(Composite parent) {
		for(final IComposite composite : this.systemCompositeList) {
			composite.create(parent);
		}
	}

	/**
	 * Returns false at the first invalid editor and true for an empty list.
	 */
	public boolean isAllValid() {
		for (IComposite composite : this.systemCompositeList) {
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
		// Does nothing until an editor has reported a change.
		if (!this.isNeedSaveing) {
			return;
		}
		// Recorded before any editor value is written.
		AllAction.ADD_MEMENTO.run();

		for (IComposite mod : this.systemCompositeList) {
			try {
				mod.apply();
			} catch (InvalidParameterInputException e) {
				AbstractParameterSettingDialog.failedToApplySingleComposite("system", mod, e);
			}
		}
		// A block only has element apply called once its system parameter is defined. For example,
		// with the system parameter still undefined, the first apply adds the error status and
		// skips element apply. Later applies add nothing, because containStatus finds the same
		// status.
		if (this.targetElement instanceof BlockModel) {
			BlockModel targetBlock = (BlockModel) this.targetElement;

			// A new Status is built on every apply. Avoiding duplicates therefore depends on
			// containStatus recognising an equivalent one.
			final Status status = Status.create(this.targetElement, Status.Level.ERROR, Messages.getString("BlockParameterDialog.5")); //$NON-NLS-1$
			if (!targetBlock.isSystemParameterDefined()) {
				if (!targetBlock.containStatus(status)) {
					targetBlock.addStatus(status);
				}
			} else {
				try {
					this.targetElement.apply();
				} catch (InvalidElementStateException e) {
					// On failure, the notification and repaint below are skipped.
					throw new ApplyFailureException("Failed to apply target element.", e); //$NON-NLS-1$
				}
			}
		} else {
			try {
				// Links, labels and other non-block elements are applied directly.
				this.targetElement.apply();
			} catch (InvalidElementStateException e) {
				throw new ApplyFailureException("Failed to apply target element.", e); //$NON-NLS-1$
			}
		}

		// With no active system, only the notification is skipped.
		if (Jamox.getInstance().getUI().getActiveSystemData() != null) {
			Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners((new Event(BlockDiagramEventListener.EventType.EDIT, this)));
		}
		AllAction.SET_NEED_REPAINT.run();
	}


	protected void createButtonComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		RowLayout rowLayout = new RowLayout();
		// Keeps the buttons equal in size and on one row, 10 pixels apart.
		rowLayout.pack = false;
		rowLayout.wrap = false;
		rowLayout.spacing = 10;
		composite.setLayout(rowLayout);

		this.okButton = new Button(composite, SWT.NONE);
		this.okButton.setText(Messages.getString("ElementSystemParameterComposite.0")); //$NON-NLS-1$

		// Enabled only by update once every editor is valid.
		this.okButton.setEnabled(false);
		this.okButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public final void widgetSelected(SelectionEvent e) {
				// ApplyFailureException falls into the generic branch; both branches show the
				// exception to the user.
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
		// Relays out all descendants and packs. The returned size is the preferred size of the
		// whole panel, buttons included.
		this.mainComposite.layout(true, true);
		this.mainComposite.pack();

		return this.mainComposite.getSize();
	}
}

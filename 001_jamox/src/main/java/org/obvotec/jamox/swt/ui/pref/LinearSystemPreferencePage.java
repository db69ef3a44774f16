/*
 * Preference page for linear-system settings. One checkbox shows or hides a group of four name
 * fields (A to D), a second shows or hides a group with one name field (G), and a text field holds
 * the tolerance. createContents fills every widget from JamoxPreferences, performDefaults resets
 * only the widgets, and storeAll writes each widget's value back. Each group's visibility follows
 * its checkbox both when the page is built and in the checkbox listeners.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * LinearSystemPreferencePage is class for controlling preferences for the linear system setting.

 */
public class LinearSystemPreferencePage extends JamoxPreferencePage {
	/**
	 * Its state decides whether stateSpaceGroup is visible and is stored as the state-space flag.
	 */
	Button isStateSpace;

	/**
	 * The four editors take keys matA to matD; their values are set and read directly through
	 * setStringValue and getStringValue.
	 */
	private StringFieldEditor aName;
	private StringFieldEditor bName;
	private StringFieldEditor cName;
	private StringFieldEditor dName;

	Group stateSpaceGroup;

	Button isTransfarFunction;

	private StringFieldEditor gName;

	Group transfarFunctionGroup;

	/**
	 * The tolerance is kept and stored as raw text; this page does no numeric parsing.
	 */
	Text toleranceField;

	/**
	 * Constructor for LinearSystemPreferencePage.
	 * 
	 * @param id ID
	 */
	public LinearSystemPreferencePage(final String id) {
		super(id);
		setDescription(Messages.getString("LinearSystemPreferencePage.0"));
	}

	@Override
	protected Control createContents(final Composite parent) {

		final Composite composite1 = new Composite(parent, SWT.NONE);
		// Two columns: the checkbox, then its label beside it.
		composite1.setLayout(new GridLayout(2, false));
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite1.setLayoutData(gridData);

		// チェックボタンを作成
		this.isStateSpace = new Button(composite1, SWT.CHECK);
		this.isStateSpace.setSelection(JamoxPreferences.getIsStateSpaceVariable());

		// ラベル作成
		final Label isStateSpaceLabel = new Label(composite1, SWT.NONE);
		isStateSpaceLabel.setText(Messages.getString("StateSpacePreferencePage.1")); //$NON-NLS-1$

		this.isStateSpace.addSelectionListener(new SelectionAdapter() {
			@Override
			public final void widgetSelected(final SelectionEvent event) {

				// Hiding the group with setVisible leaves its space in the GridLayout, since no
				// exclude flag is set.
				if(LinearSystemPreferencePage.this.isStateSpace.getSelection()) {
					LinearSystemPreferencePage.this.stateSpaceGroup.setVisible(true);
				} else {
					LinearSystemPreferencePage.this.stateSpaceGroup.setVisible(false);
				}
			}
		});

		final Composite composite2 = new Composite(parent, SWT.NONE);
		composite2.setLayout(new GridLayout(1, false));
		final GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		composite2.setLayoutData(gridData2);

		this.stateSpaceGroup = new Group(composite2, SWT.NONE);
		this.stateSpaceGroup.setText(Messages.getString("StateSpacePreferencePage.2"));
		this.stateSpaceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.stateSpaceGroup.setLayout(new GridLayout());

		// Each StringFieldEditor creates its own label and text box inside the group.
		this.aName = new StringFieldEditor("matA", Messages.getString("StateSpacePreferencePage.4"), this.stateSpaceGroup); //$NON-NLS-1$
		this.aName.setStringValue(JamoxPreferences.getMatrixA());
		this.bName = new StringFieldEditor("matB", Messages.getString("StateSpacePreferencePage.6"), this.stateSpaceGroup); //$NON-NLS-1$
		this.bName.setStringValue(JamoxPreferences.getMatrixB());
		this.cName = new StringFieldEditor("matC", Messages.getString("StateSpacePreferencePage.8"), this.stateSpaceGroup); //$NON-NLS-1$
		this.cName.setStringValue(JamoxPreferences.getMatrixC());
		this.dName = new StringFieldEditor("matD", Messages.getString("StateSpacePreferencePage.10"), this.stateSpaceGroup); //$NON-NLS-1$
		this.dName.setStringValue(JamoxPreferences.getMatrixD());

		// Sets the starting visibility from the stored flag, because the listener runs only on
		// user clicks.
		if(JamoxPreferences.getIsStateSpaceVariable()) {
			this.stateSpaceGroup.setVisible(true);
		} else {
			this.stateSpaceGroup.setVisible(false);
		}

		final Composite composite3 = new Composite(parent, SWT.NONE);
		composite3.setLayout(new GridLayout(2, false));
		final GridData gridData3 = new GridData(GridData.FILL_HORIZONTAL);
		composite3.setLayoutData(gridData3);

		// チェックボタンを作成
		this.isTransfarFunction = new Button(composite3, SWT.CHECK);
		// Starts from the stored transfer-function flag, which also sets the G group's starting
		// visibility below.
		this.isTransfarFunction.setSelection(JamoxPreferences.getIsTransferFunctionVariable());

		// ラベル作成
		final Label isTransfarFunctionLabel = new Label(composite3, SWT.NONE);
		isTransfarFunctionLabel.setText(Messages.getString("StateSpaceAndTransfarFunctionPreferencePage.1")); //$NON-NLS-1$

		this.isTransfarFunction.addSelectionListener(new SelectionAdapter() {
			@Override
			public final void widgetSelected(final SelectionEvent event) {

				// Same rule as the state-space checkbox: the G group is shown only while this box
				// is checked.
				if(LinearSystemPreferencePage.this.isTransfarFunction.getSelection()) {
					LinearSystemPreferencePage.this.transfarFunctionGroup.setVisible(true);
				} else {
					LinearSystemPreferencePage.this.transfarFunctionGroup.setVisible(false);
				}
			}
		});

		final Composite composite4 = new Composite(parent, SWT.NONE);
		composite4.setLayout(new GridLayout(1, false));
		final GridData gridData4 = new GridData(GridData.FILL_HORIZONTAL);
		composite4.setLayoutData(gridData4);

		this.transfarFunctionGroup = new Group(composite4, SWT.NONE);
		this.transfarFunctionGroup.setText(Messages.getString("StateSpacePreferencePage.2"));
		this.transfarFunctionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.transfarFunctionGroup.setLayout(new GridLayout());

		// Key matG; the initial text comes from the stored G name.
		this.gName = new StringFieldEditor("matG", Messages.getString("StateSpaceAndTransfarFunctionPreferencePage.2"), this.transfarFunctionGroup); //$NON-NLS-1$
		this.gName.setStringValue(JamoxPreferences.getMatrixG());

		if(JamoxPreferences.getIsTransferFunctionVariable()) {
			this.transfarFunctionGroup.setVisible(true);
		} else {
			this.transfarFunctionGroup.setVisible(false);
		}

		final Composite composite5 = new Composite(parent, SWT.NONE);
		composite5.setLayout(new GridLayout(1, false));
		final GridData gridData5 = new GridData(GridData.FILL_HORIZONTAL);
		composite5.setLayoutData(gridData5);

		final Label toleranceLabel = new Label(composite5, SWT.NONE);
		toleranceLabel.setText(Messages.getString("LinearSystemPreferencePage.1"));

		this.toleranceField = new Text(composite5, SWT.BORDER);
		// Shows the stored tolerance text unchanged.
		this.toleranceField.setText(JamoxPreferences.getTolerance());
		this.toleranceField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return composite5;
	}

	@Override
	protected void performDefaults() {
		// Programmatic setSelection does not fire the Selection listener, so each group is hidden
		// explicitly next to its checkbox.
		this.isStateSpace.setSelection(false);
		this.stateSpaceGroup.setVisible(false);

		this.aName.setStringValue("A");
		this.bName.setStringValue("B");
		this.cName.setStringValue("C");
		this.dName.setStringValue("D");

		this.isTransfarFunction.setSelection(false);
		this.transfarFunctionGroup.setVisible(false);

		this.gName.setStringValue("G");

		// Default tolerance text; it is only written to the preferences when storeAll runs.
		this.toleranceField.setText("1.0E-10");
	}

	@Override
	protected void storeAll() {
		// Writes each checkbox state and field text as it stands, whether or not its group is
		// visible.
		JamoxPreferences.setIsStateSpaceVariable(this.isStateSpace.getSelection());
		JamoxPreferences.setMatrixA(this.aName.getStringValue());
		JamoxPreferences.setMatrixB(this.bName.getStringValue());
		JamoxPreferences.setMatrixC(this.cName.getStringValue());
		JamoxPreferences.setMatrixD(this.dName.getStringValue());

		JamoxPreferences.setIsTransferFunctionVariable(this.isTransfarFunction.getSelection());
		JamoxPreferences.setMatrixG(this.gName.getStringValue());
		
		// Stored as text exactly as typed.
		JamoxPreferences.setTolerance(this.toleranceField.getText());
	}
}

/*
 * A page with one check box for whether node numbers are displayed. createContents reads the
 * stored flag into the box, performDefaults clears it, and storeAll writes the box state back to
 * JamoxPreferences.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * シミュレーションの設定ページです。
 */
public class SimulationPreferencePage extends JamoxPreferencePage {

	private Button displayNum;

	/**
	 * This constructs an instance of {@link SimulationPreferencePage} with the specified title.
	 * 
	 * @param title the title
	 */
	public SimulationPreferencePage(String title) {
		super(title);
		this.setDescription(Messages.getString("SimulationPreferencePage.0")); //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		{
			// The box is added before its label, so the two-column grid puts the box on the left
			// and the text on the right.
			this.displayNum = new Button(composite, SWT.CHECK);
			this.displayNum.setSelection(JamoxPreferences.getIsDisplayNodeNumber());

			final Label displayNumLabel = new Label(composite, SWT.NONE);
			displayNumLabel.setText(Messages.getString("SimulationPreferencePage.1")); //$NON-NLS-1$
		}
		return composite;
	}

	protected void performDefaults() {
		// Only the widget changes here; the stored preference changes only when storeAll runs. It
		// relies on createContents having created displayNum first.
		this.displayNum.setSelection(false);
	}

	@Override
	protected void storeAll() {
		JamoxPreferences.setIsDisplayNodeNumber(this.displayNum.getSelection());
	}
}

/*
 * A page of four check boxes, each tied to one JamoxPreferences flag: DoCheckLinked,
 * DoCheckNotDuplicatePortNumber, DoCheckGoTo2From and DoCheckSubSystem. createContents seeds each
 * box from its getter. performDefaults ticks all four, and storeAll writes each box back through
 * its matching setter. Both of those methods touch the boxes, which exist only after
 * createContents has run.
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

public class ValidatePreferencePage extends JamoxPreferencePage {
	
	/**
	 * These fields hold the check boxes between createContents and storeAll; each maps to one
	 * getter and setter pair in JamoxPreferences.
	 */
	private Button doCheckLinked;
	private Button doCheckNotDuplicatedPortNumber;
	private Button doCheckGoTo2From;
	private Button doCheckSubSystem;

	public ValidatePreferencePage(String title) {
		super(title);
		this.setDescription(Messages.getString("ValidatePreferencePage.0"));
	}
	
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: each block below adds its check box and then its label, so every row shows
		// the box on the left and the text on the right.
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		{
			this.doCheckLinked = new Button(composite, SWT.CHECK);
			this.doCheckLinked.setSelection(JamoxPreferences.getDoCheckLinked());
			
			Label doCheckLinkedLabel = new Label(composite, SWT.NONE);
			doCheckLinkedLabel.setText(Messages.getString("ValidatePreferencePage.1"));
		}
		
		{
			this.doCheckNotDuplicatedPortNumber = new Button(composite, SWT.CHECK);
			this.doCheckNotDuplicatedPortNumber.setSelection(JamoxPreferences.getDoCheckNotDuplicatePortNumber());
			
			Label doCheckNotDuplicatedPortNumberLabel = new Label(composite, SWT.NONE);
			doCheckNotDuplicatedPortNumberLabel.setText(Messages.getString("ValidatePreferencePage.2"));
		}
		
		{
			this.doCheckGoTo2From = new Button(composite, SWT.CHECK);
			this.doCheckGoTo2From.setSelection(JamoxPreferences.getDoCheckGoTo2From());
			
			Label doCheckGoTo2FromLabel = new Label(composite, SWT.NONE);
			doCheckGoTo2FromLabel.setText(Messages.getString("ValidatePreferencePage.3"));
		}
		
		{
			this.doCheckSubSystem = new Button(composite, SWT.CHECK);
			this.doCheckSubSystem.setSelection(JamoxPreferences.getDoCheckSubSystem());
			
			Label doCheckSubSystemLabel = new Label(composite, SWT.NONE);
			doCheckSubSystemLabel.setText(Messages.getString("ValidatePreferencePage.4"));
		}
		
		return composite;
	}
	
	protected void performDefaults() {
		// All four checks default to enabled. Only the boxes change here; nothing is saved until
		// storeAll.
		this.doCheckLinked.setSelection(true);
		this.doCheckNotDuplicatedPortNumber.setSelection(true);
		this.doCheckGoTo2From.setSelection(true);
		this.doCheckSubSystem.setSelection(true);
	}
	
	@Override
	protected void storeAll() {
		// Each setter receives the current box state, so a box the user left untouched rewrites
		// its previous value unchanged.
		JamoxPreferences.setDoCheckLinked(this.doCheckLinked.getSelection());
		JamoxPreferences.setDoCheckNotDuplicatePortNumber(this.doCheckNotDuplicatedPortNumber.getSelection());
		JamoxPreferences.setDoCheckGoTo2From(this.doCheckGoTo2From.getSelection());
		JamoxPreferences.setDoCheckSubSystem(this.doCheckSubSystem.getSelection());
	}
}

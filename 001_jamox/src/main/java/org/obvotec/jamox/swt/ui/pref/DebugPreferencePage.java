/*
 * Lays out a debug page as three rows added straight to the parent: a warning label, a log file
 * path field, and a checkbox with its label followed by a log level combo. The values are loaded
 * from JamoxPreferences when the page is built, reset by performDefaults to unchecked, an empty
 * path and the first level, and written back in storeAll. The log level is stored as the combo's
 * selection index, so the entry order OFF, SEVERE, WARNING, ALL is the stored encoding.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

public class DebugPreferencePage extends JamoxPreferencePage {

  private Button isDebug;
  private FileFieldEditor logFileField;
  private Combo logLevelCombo;

  public DebugPreferencePage(String title) {
    super(title);
    setDescription(Messages.getString("DebugPreferencePage.0")); //$NON-NLS-1$
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite topComposite = new Composite(parent, SWT.NONE);
    topComposite.setLayout(new GridLayout(2, false));
    topComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label warningLabel = new Label(topComposite, SWT.SHADOW_NONE);
    warningLabel.setText(Messages.getString("DebugPreferencePage.2")); //$NON-NLS-1$

    Composite middleComposite = new Composite(parent, SWT.NONE);
    middleComposite.setLayout(new GridLayout(2, false));
    middleComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    logFileField = new FileFieldEditor("lf", Messages.getString("DebugPreferencePage.4"), middleComposite); //$NON-NLS-1$ //$NON-NLS-2$
    logFileField.setStringValue(JamoxPreferences.getLogFilePath());

    Composite bottomComposite = new Composite(parent, SWT.NONE);
    bottomComposite.setLayout(new GridLayout(3, false));
    bottomComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    isDebug = new Button(bottomComposite, SWT.CHECK);
    isDebug.setSelection(JamoxPreferences.isDebug());
    Label isDebugLabel = new Label(bottomComposite, SWT.NONE);
    isDebugLabel.setText(Messages.getString("DebugPreferencePage.1")); //$NON-NLS-1$
    logLevelCombo = new Combo(bottomComposite, SWT.NONE);

    logLevelCombo.add("OFF"); //$NON-NLS-1$
    logLevelCombo.add("SEVERE"); //$NON-NLS-1$
    logLevelCombo.add("WARNING"); //$NON-NLS-1$
    logLevelCombo.add("ALL"); //$NON-NLS-1$
    // The stored level is used directly as an index; an index out of range leaves nothing
    // selected, and storeAll would then write -1.
    logLevelCombo.select(JamoxPreferences.getLogLevel());

    // Returns the parent itself, because the three row composites were added to it rather than to
    // one page composite.
    return parent;
  }

  @Override
  protected void performDefaults() {
    isDebug.setSelection(false);
    logFileField.setStringValue(""); //$NON-NLS-1$
    // Index 0 is the "OFF" entry.
    logLevelCombo.select(0);
  }

  @Override
  protected void storeAll() {
    JamoxPreferences.setDebug(isDebug.getSelection());
    JamoxPreferences.setLogFilePath(logFileField.getStringValue());
    // Stores the index, not the level name.
    JamoxPreferences.setLogLevel(logLevelCombo.getSelectionIndex());
  }
}

/*
 * Base class for the Jamox pages: Apply and OK both lead to the abstract storeAll, which
 * subclasses implement to write their widgets back. The description is shown as a right-aligned
 * label, and none is created when no description is set.
 */
package org.obvotec.jamox.swt.ui.pref;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class JamoxPreferencePage extends PreferencePage {

  /**
   * @param title タイトル
   */
  public JamoxPreferencePage(String title) {
    super(title);
  }

  /**
   * @param parent 親{@link Composite}
   * @return ラベル
   */
  protected Label createDescriptionLabel(Composite parent) {
    String description = getDescription();
    Label label = null;
    if (description != null) {
      label = new Label(parent, SWT.RIGHT);
      label.setText(description);
    }
    return label;
  }

  @Override
  protected void performApply() {
    // A null control means createContents never ran, so the widget fields that storeAll reads
    // would still be null.
    if (getControl() == null) {
      return;
    }

    storeAll();
  }

  @Override
  public boolean performOk() {
    // Always returns true after storing, so OK closes the page whatever storeAll does.
    performApply();
    return true;
  }

  /**
   * 全部保存する<br>
   */
  protected abstract void storeAll();
}

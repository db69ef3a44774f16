/*
 * Shows a modal bug report dialog for the given client through the JfcDialog wrapper, centered on
 * the screen.
 */
package org.obvotec.jamox.core.swing;

import org.obvotec.jamox.core.swing.error.BugReportDialog;
import org.obvotec.jamox.core.ui.view.BugClient;

/**
 * JDialog制バックレポートダイアログ
 *
 */
public class JfcBugReportDialog extends JfcDialog {

  /**
   * JfcBugReportDialog を構築します。
   * @param client
   *          バグを通知するビュー
   */
  public JfcBugReportDialog(BugClient client) {
    super(new BugReportDialog(client));
    setBlockable(true);
    getDialog().setLocationRelativeTo(null);
  }

}

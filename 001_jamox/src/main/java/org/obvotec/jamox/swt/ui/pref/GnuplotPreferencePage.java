/*
 * Edits the gnuplot home directory held in the shared gnuplot Environment rather than in
 * JamoxPreferences, and extends PreferencePage directly, so it has no storeAll. createContents
 * fills a directory path editor from the environment. performOk checks the chosen directory and
 * only then writes it back. The check requires the directory to exist and to contain a "bin" or
 * "binary" subdirectory; on failure it sets the page error message and returns false, which keeps
 * the JFace dialog open.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.obvotec.jamox.swt.ui.composite.DirectoryPathEditor;
import org.obvotec.tool.graph.gnuplot.Environment;

/**
 * externalライブラリであるgnuplotの設定をするためのコンポーネントです。
 */
public class GnuplotPreferencePage extends PreferencePage {

  /**
   * Null until createContents runs; performOk treats null as nothing to save.
   */
  private DirectoryPathEditor pathEditor;

  /**
   * 新しい{@link GnuplotPreferencePage}を作成します．
   * @param title タイトル
   */
  public GnuplotPreferencePage(String title) {
    super(title);
  }

  @Override
  protected Control createContents(Composite parent) {
    final Composite c = new Composite(parent, SWT.NONE);
    c.setLayout(new GridLayout(2, false));

    final Label titleLabel = new Label(c, SWT.NONE);
    titleLabel.setText(Messages.getString("GnuplotPreferencePage.0")); //$NON-NLS-1$

    this.pathEditor = new DirectoryPathEditor(c);
    this.pathEditor.setSelectedFile(getGnuplotHomeDirectory());
    this.pathEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    return c;
  }

  private static File getGnuplotHomeDirectory() {
    final Environment gnuplotEnv = Environment.getSharedEnvironment();
    return gnuplotEnv.getHomeDirectory();
  }

  private static void setGnuplotHomeDirectory(File dir) {
    final Environment gnuplotEnv = Environment.getSharedEnvironment();
    gnuplotEnv.setHomeDirectory(dir);
  }

  /**
   * Each failure formats its message with the directory as the single MessageFormat argument and
   * sets it as the page error.
   */
  private boolean validateGnuplotHomeDirectory(File dir) {
    assert dir != null;
    if (!dir.exists()) {
      setErrorMessage(MessageFormat.format(Messages.getString("GnuplotPreferencePage.1"), dir)); //$NON-NLS-1$
      return false;
    }
    if (!hasBinaryDirectory(dir)) {
      setErrorMessage(MessageFormat.format(Messages.getString("GnuplotPreferencePage.2"), dir)); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  private static boolean hasBinaryDirectory(File dir) {
    // Checked only when assertions are enabled with -ea.
    assert dir.isDirectory();

    // Example: for /opt/gnuplot with no "bin" entry, "/opt/gnuplot/binary" is tried; if "bin"
    // exists but is a plain file, the result is false and "binary" is never checked.
    File binDir = new File(dir, "bin"); //$NON-NLS-1$
    if (!binDir.exists()) {
      binDir = new File(dir, "binary"); //$NON-NLS-1$
    }
    return binDir.exists() && binDir.isDirectory();
  }

  /**
   * {@inheritDoc}
   *
   * @see org.eclipse.jface.preference.PreferencePage#performOk()
   */
  @Override
  public boolean performOk() {
    // The page was never opened, so there is nothing to validate and closing is allowed.
    if (this.pathEditor == null) {
      return true;
    }

    File dir = this.pathEditor.getSelectedFile();
    // No directory chosen: the environment is left unchanged and OK proceeds.
    if (dir == null) {
      return true;
    }

    try {
      final boolean ok = validateGnuplotHomeDirectory(dir);
      if (!ok) {
        return false;
      }

      setGnuplotHomeDirectory(dir);
      return true;
    } catch (Exception ex) {
      // Any exception from checking or setting is printed and ends in false, without setting an
      // error message here.
      ex.printStackTrace();
    }
    return false;
  }
}

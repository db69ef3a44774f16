/*
 * Lets the user choose a workspace directory in a directory field that is loaded from and saved to
 * JamoxPreferences. storeAll writes only when the field is valid and differs from the stored
 * value. After a successful write, if the directory exists, the file tree view receives it as its
 * new input. If the preference setter throws a RuntimeException, the page shows an error and runs
 * the switch-workspace action instead.
 */
package org.obvotec.jamox.swt.ui.pref;

import java.io.File;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.file.FileTreeViewer;

/**
 * {@link GeneralPreferencePage}は一般的な設定をGUIで行うことのできるプリファレンスページです．
 */
public class GeneralPreferencePage extends JamoxPreferencePage {

  private DirectoryFieldEditor workspace;

  /**
   * 新しい{@link GeneralPreferencePage}を作成します．
   * @param title タイトル
   */
  public GeneralPreferencePage(String title) {
    super(title);

    setDescription(Messages.getString("GeneralPreferencePage.0")); //$NON-NLS-1$
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    this.workspace = new DirectoryFieldEditor("rd", Messages.getString("GeneralPreferencePage.2"), composite); //$NON-NLS-1$ //$NON-NLS-2$
    workspace.setStringValue(JamoxPreferences.getWorkspaceLocation());

    return composite;
  }

  @Override
  protected void performDefaults() {
    workspace.setStringValue(""); //$NON-NLS-1$
  }

  @Override
  protected void storeAll() {
    // When the field equals the stored value, for example both "/home/u/ws", nothing is written
    // and the tree is not refreshed.
    if (workspace.isValid() && !workspace.getStringValue().equals(JamoxPreferences.getWorkspaceLocation())) {
      try {

        JamoxPreferences.setWorkspaceLocation(workspace.getStringValue());
      } catch (RuntimeException ex) {
        MsgUtil.showError("workspace preference was replaced."); //$NON-NLS-1$
        AllAction.SWITCH_WORKSPACE.run();
        // Ends storeAll here, so the file tree is not given the entered path.
        return;
      }
      File file = new File(workspace.getStringValue());

      // A path that does not exist is still stored, but the tree keeps its old input.
      if (!file.exists()) {
        return;
      }

      Object obj = Jamox.getInstance().getUI().getView("views.fileTree"); //$NON-NLS-1$
      // Only a FileTreeViewer registered under this view id receives the new root.
      if (obj != null && obj instanceof FileTreeViewer) {
        ((FileTreeViewer) obj).setInput(file);
      }
    }
  }
}

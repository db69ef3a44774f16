package org.obvotec.jamox.swt.ui;

import java.io.File;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * ワークスペースを選択するダイアログのSWT実装
 */
class SwtWorkspaceChooser implements WorkspaceChooser {

  /**
   * {@inheritDoc}
   */
  @Override
  public String chooseWorkspace(String defaultPath) {
    final File defaultFile= defaultPath == null ? null : new File(defaultPath);

    final Messenger messenger = Jamox.getInstance().getUI().getMessenger();
    final org.obvotec.jamox.swt.ui.dialog.WorkspaceChooser chooser = org.obvotec.jamox.swt.ui.dialog.WorkspaceChooser.getWorkspaceChooser(null, defaultFile, false, messenger);
    chooser.getShell().setFocus();
    chooser.getShell().setActive();

    chooser.open();

    final File selectedFile = chooser.getSelectedFile();

    return selectedFile == null ? null : selectedFile.getAbsolutePath();
  }
}

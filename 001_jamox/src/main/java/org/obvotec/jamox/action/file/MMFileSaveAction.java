/*
 * Writes MMEngine's variables through storeVariables into a user-chosen .mm file. Cancelling or
 * choosing a name without the .mm suffix returns silently; those early returns sit outside the
 * try, so each disposes the Shell itself.
 */
package org.obvotec.jamox.action.file;

import java.io.File;
import java.io.FileWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;

public class MMFileSaveAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public MMFileSaveAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected final void execute() {
    Shell shell;
    FileDialog saveDialog;
    String saveFile;
    File mmFile;

    shell = new Shell();
    saveDialog = new FileDialog(shell, SWT.SAVE);
    saveDialog.setFilterExtensions(FileUtil.MM_EXTENTIONS);
    saveFile = saveDialog.open();

    if (saveFile == null) {
      shell.dispose();
      return;
    }

    mmFile = new File(saveFile);
    // For example data.txt is rejected here while data.mm passes; no suffix is ever appended.
    if (mmFile.getName().endsWith(".mm") == false) { //$NON-NLS-1$
      shell.dispose();
      return;
    }

    try {
      FileWriter writer;

      // The inner finally closes the writer even when storeVariables throws.
      writer = new FileWriter(mmFile);
      try {
        MMEngine.storeVariables(writer);
      } finally {
        writer.close();
      }
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}

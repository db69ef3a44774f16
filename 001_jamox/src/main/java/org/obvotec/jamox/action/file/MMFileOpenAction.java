/*
 * Picks a file under the MM extension filter and loads it into MMEngine by its path. A chosen name
 * not ending in .mm is ignored without a message.
 */
package org.obvotec.jamox.action.file;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;

public class MMFileOpenAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public MMFileOpenAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected void execute() {
    Shell shell;
    FileDialog openDialog;
    String openFile;
    File mmFile;

    shell = new Shell();

    try {
      openDialog = new FileDialog(shell, SWT.OPEN);
      openDialog.setFilterExtensions(FileUtil.MM_EXTENTIONS);
      openFile = openDialog.open();

      // Returning inside the try still runs the finally block, so the Shell is disposed on cancel
      // and on a rejected extension too.
      if (openFile == null) {
        return;
      }

      mmFile = new File(openFile);
      if (mmFile.getName().endsWith(".mm") == false) { //$NON-NLS-1$
        return;
      }
      // Load errors are shown through MsgUtil rather than leaving the action.
      MMEngine.load(mmFile.getPath());
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }

}

/*
 * Reads a MaTX .mx file through MatxList.readMxFormat and stores the matrices at positions 1 to 4
 * in MMEngine as mxA, mxB, mxC and mxD. The Shell is disposed on cancel and in the outer finally,
 * and read or cast errors are shown through MsgUtil.
 */
package org.obvotec.jamox.action.file;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;

/**
 * MaTX用のmxファイルを読み込む.
 */
public class MXFileLoadAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public MXFileLoadAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected final void execute() {
    Shell shell;
    FileDialog loadDialog;
    String loadFile;

    shell = new Shell();
    loadDialog = new FileDialog(shell, SWT.OPEN);
    loadDialog.setFilterExtensions(FileUtil.MX_EXTENTIONS);
    loadFile = loadDialog.open();

    if (loadFile == null) {
      shell.dispose();
      return;
    }

    try {
      DataInputStream input;

      // 読み込み
      input = new DataInputStream(new BufferedInputStream(new FileInputStream(loadFile)));
      try {
        MatxList matxList = MatxList.readMxFormat(input);

        // All four casts run before any put, so an entry that is not a DoubleMatrix throws
        // ClassCastException and no mx variable is stored.
        DoubleMatrix A = (DoubleMatrix)matxList.getMatrix(1);
        DoubleMatrix B = (DoubleMatrix)matxList.getMatrix(2);
        DoubleMatrix C = (DoubleMatrix)matxList.getMatrix(3);
        DoubleMatrix D = (DoubleMatrix)matxList.getMatrix(4);

        MMEngine.put("mxA", A); //$NON-NLS-1$
        MMEngine.put("mxB", B); //$NON-NLS-1$
        MMEngine.put("mxC", C); //$NON-NLS-1$
        MMEngine.put("mxD", D); //$NON-NLS-1$
      } finally {
        input.close();
      }
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}

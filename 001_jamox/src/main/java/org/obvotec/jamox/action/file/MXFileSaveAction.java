/*
 * Builds a linear system from the active block diagram and writes its A, B, C and D matrices to a
 * MaTX .mx file chosen by the user. The system comes from a DoubleSystemBuilder over the diagram's
 * adjacency string matrix, and the four matrices are collected in a MatxList that writeMxFormat
 * writes together with the file name. Cancelling the dialog disposes the Shell and returns before
 * anything is built.
 */
package org.obvotec.jamox.action.file;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * MaTXのMXファイルを書き込む.
 */
public class MXFileSaveAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public MXFileSaveAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected final void execute() {
    Shell shell;
    FileDialog saveDialog;
    String saveFile;

    shell = new Shell();
    saveDialog = new FileDialog(shell, SWT.SAVE);
    saveDialog.setFilterExtensions(FileUtil.MX_EXTENTIONS);
    saveFile = saveDialog.open();
    if (saveFile == null) {
      shell.dispose();
      return;
    }

    // 隣接状態を文字列で代入した行列を取得する
    DoubleAdjacencyStringMatrix c = getActiveBlockSystem().getAdjacencyStringMatrix();
    DoubleSystemBuilder systemBuilder;
    SystemBuilderOption option;
    DoubleLinearSystem system;

    option = new SystemBuilderOption();
    option.setRequiringLinearSystem(true);
    systemBuilder = new DoubleSystemBuilder(c);

    system = systemBuilder.getLinearSystem(true);

    MatxList matxList = new MatxList();

    // The adding order fixes the order in the file; MXFileLoadAction reads positions 1 to 4 back
    // as A to D.
    matxList.add((Matrix)system.getA());
    matxList.add((Matrix)system.getB());
    matxList.add((Matrix)system.getC());
    matxList.add((Matrix)system.getD());

    try {
      DataOutputStream os;

      // The inner finally closes the data stream even if writing fails; errors are shown through
      // MsgUtil.
      os = new DataOutputStream(new FileOutputStream(saveFile));
      try {
        matxList.writeMxFormat(os, saveFile);
      } finally {
        os.close();
      }
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}

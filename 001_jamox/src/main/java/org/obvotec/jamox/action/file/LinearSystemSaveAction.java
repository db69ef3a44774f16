/*
 * Builds a linear system from the active block diagram and writes it with Java serialization to a
 * user-chosen file, the format LinearSystemLoadAction reads back. The active system's adjacency
 * string matrix feeds a DoubleSystemBuilder whose option requires a linear system. Cancelling the
 * dialog disposes the Shell and returns before any building.
 */
package org.obvotec.jamox.action.file;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

public class LinearSystemSaveAction extends AbstractAction {

  /**
   * Constructs LinearSystemSaveAction
   * 
   * @param title
   * @param imageFile
   */
  public LinearSystemSaveAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(title);
  }

  protected final void execute() {
    Shell shell;
    FileDialog saveDialog;
    String saveFile;

    shell = new Shell();
    saveDialog = new FileDialog(shell, SWT.SAVE);
    saveDialog.setFilterExtensions(FileUtil.LS_EXTENTIONS);
    saveFile = saveDialog.open();

    // Returning here skips the outer finally, so the Shell is disposed explicitly.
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
    systemBuilder = new DoubleSystemBuilder(c, option);

    system = systemBuilder.getLinearSystem(true);

    try {
      ObjectOutputStream out;

      // The inner finally closes the stream even if writeObject fails; open or write errors reach
      // MsgUtil and the Shell is disposed afterwards.
      out = new ObjectOutputStream(new FileOutputStream(saveFile));
      try {
        out.writeObject(system);
      } finally {
        out.close();
      }
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}

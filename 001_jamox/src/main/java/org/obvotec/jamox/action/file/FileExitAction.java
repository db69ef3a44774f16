/*
 * Closes every open canvas, stopping if the user cancels, and on the classic platform then closes
 * the main form's exporters and the main form itself.
 */
package org.obvotec.jamox.action.file;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.swt.ui.MainForm;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

public class FileExitAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public FileExitAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("FileExitAction.0")); //$NON-NLS-1$
  }

  protected void execute() {
    boolean isExitable;

    // CLOSE_CANVASは正常のときはtrueを,
    // Cancelの時はfalseを返してくる.
    isExitable = Operations.CLOSE_CANVAS.closeAllCanvas();
    if (isExitable == false) {
      return;
    }

    // Only the classic platform's UI is cast to SwtJamoxUI here; on any other platform nothing
    // happens after the canvases are closed.
    if ((Jamox.getInstance().getEnvironment().getPlatform() == PlatformType.CLASSIC)
        && (isExitable == true)) {
      MainForm mainForm = ((SwtJamoxUI)Jamox.getInstance().getUI()).getMainForm();
      mainForm.closeExporters();
      mainForm.close();
      return;
    }
  }
}

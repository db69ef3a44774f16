/*
 * Saves the active block diagram to its current file, falling back to the Save As action when the
 * diagram has no file or only a virtual one.
 */
package org.obvotec.jamox.action.file;

import java.io.File;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ブロック線図をファイルに保存する.
 */
public class FileSaveAction extends AbstractAction {

  public FileSaveAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("FileSaveAction.0")); //$NON-NLS-1$
  }

  protected final void execute() {
    try {
      JamoxData blockData;
      File output;
      String fileName;

      blockData = getActiveBlockData();
      output = blockData.getFile();
      if (output == null) {
        AllAction.SAVEAS_FILE.run();
        return;
      }

      fileName = output.getName();
      // A name containing either virtual-file marker, such as one containing
      // _untitled_jamox_virtual_file, is never written in place but goes through Save As like a
      // missing file.
      if (fileName.indexOf("_untitled_jamox_virtual_file") >= 0) { //$NON-NLS-1$
        AllAction.SAVEAS_FILE.run();
        return;
      } else if (fileName.indexOf("_subsystemized_jamox_virtual_file") >= 0) { //$NON-NLS-1$
        AllAction.SAVEAS_FILE.run();
        return;
      }

      blockData.save();

      JamoxLogger.info(fileName + Messages.getString("FileSaveAction.1")); //$NON-NLS-1$
      // The repaint flag is cleared only after save returns; if save throws, the catch shows the
      // exception and the flag stays as it was.
      blockData.setNeedRepaint(false);
    } catch (Exception e) {
      MsgUtil.showException(e);
    }
  }
}

/*
 * Asks for a .jamox destination through the injected FileChooser, points the active diagram at
 * that file, saves it, and stores the chosen directory in the preferences. The chooser arrives by
 * setter injection, so it must be set before execute runs. A cancelled dialog (null path) returns
 * without changes, any failure during saving is shown through MsgUtil, and the temporary Shell is
 * disposed on every path.
 */
package org.obvotec.jamox.action.file;

import com.google.inject.Inject;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.ui.FileChooser;

public class FileSaveAsAction extends AbstractAction {

  /**
   * Constructs action
   * 
   * @param title
   * @param imageFile
   */
  public FileSaveAsAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("FileSaveAsAction.0")); //$NON-NLS-1$
  }

  private FileChooser fileChooser;

  @Inject
  void setFileChooser(FileChooser fileChooser) {
    this.fileChooser = fileChooser;
  }

  protected void execute() {
    Shell shell = new Shell();

    try {
      JamoxData blockData;
      File output;

      blockData = getActiveBlockData();

      FileChooser.Options options = new FileChooser.Options();
      options.setFileSelectionMode(FileChooser.FileSelectionMode.FILES_ONLY);
      options.setFileTypes(new FileChooser.FileType("Jamox", "*.jamox"));

      String selectedPath = this.fileChooser.showSaveDialog(null, options);

      if (selectedPath == null) {
        return;
      }

      output = new File(selectedPath);

      JamoxPreferences.setJamoxFileLocation(output.getParent());
      // Setting the file before save makes later plain Save actions write to this path directly
      // instead of coming back here.
      blockData.setFile(output);
      blockData.save();

      JamoxLogger.info(output.getParent() + "/" + output.getName() + Messages.getString("FileSaveAction.1")); //$NON-NLS-1$ //$NON-NLS-2$
      blockData.setNeedRepaint(false);
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }
}

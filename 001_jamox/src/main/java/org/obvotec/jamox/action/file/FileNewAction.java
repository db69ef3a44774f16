package org.obvotec.jamox.action.file;

import org.obvotec.jamox.action.AbstractAction;

/**
 * System New action.
 */
public class FileNewAction extends AbstractAction {

  /**
   * Constructs FileNewAction
   * 
   * @param title
   * @param imageFile
   */
  public FileNewAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("FileNewAction.0")); //$NON-NLS-1$
  }

  /**
   * Delegates entirely to openNewFile from the base class and keeps no state of its own.
   */
  protected void execute() {
    openNewFile();
  }
}

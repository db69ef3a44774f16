/*
 * Sets a tooltip from the message bundle and, when run, delegates to the inherited openJamoxFile.
 */
package org.obvotec.jamox.action.file;

import org.obvotec.jamox.action.AbstractAction;

public class FileOpenAction extends AbstractAction {

  public FileOpenAction(String title, String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("FileOpenAction.0")); //$NON-NLS-1$
  }

  protected void execute() {
    openJamoxFile();
  }
}

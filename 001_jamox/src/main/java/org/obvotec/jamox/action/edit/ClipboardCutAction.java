/*
 * Cuts by running the copy action and then the block removal action on the current selection.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;

/**
 * クリップボードにコピーした後、ブロックを削除します。
 * 
 */
public class ClipboardCutAction extends AbstractAction {
  /**
   * インスタンスを構築します。
   * 
   * @param title
   * @param imageFile
   */
  public ClipboardCutAction(final String title, final String imageFile) {
    super(title, imageFile);
    this.setToolTipText(Messages.getString("ClipbordCutAction.0")); //$NON-NLS-1$
  }

  @Override
  protected void execute() {
    // Copying runs first, while the selected items are still in the system.
    AllAction.COPY.run();
    AllAction.REMOVE_BLOCK.run();
  }
}

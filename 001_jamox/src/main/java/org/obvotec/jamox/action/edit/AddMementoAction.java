/*
 * Records an undo snapshot of the active block data when there is one, then logs at debug level.
 */
package org.obvotec.jamox.action.edit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.action.AbstractAction;

/**
 * スナップショットを追加する実装クラスです。
 * 
 */
public class AddMementoAction extends AbstractAction {
  /**
   * 新しく {@link AddMementoAction} を構築する。
   * 
   * @param title
   * @param imageFile
   */
  public AddMementoAction(final String title, final String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    // With no active data there is nothing to snapshot, so the action does nothing.
    if (this.getActiveBlockData() == null) {
      return;
    }
    this.getActiveBlockData().addUndoMemento(true);

    log.debug("Mement created");
  }

  /** ロガー. */
  private static Log log = LogFactory.getLog(AddMementoAction.class);
}

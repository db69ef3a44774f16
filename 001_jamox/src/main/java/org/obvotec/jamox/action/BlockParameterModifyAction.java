/*
 * Opens the parameter dialog for the one selected block of the active system, and shows a message
 * instead when no block or several blocks are selected.
 */
package org.obvotec.jamox.action;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ブロックのパラメータの変更のためのアクション．
 * {@link DefaultSetBlockParameterAction} を使用する．
 * 
 */
public class BlockParameterModifyAction extends AbstractAction {
  /**
   * コンストラクタ
   * 
   * @param name 名前
   * @param imageName アイコンのファイル名
   */
  public BlockParameterModifyAction(String name, String imageName) {
    super(name, imageName);
  }

  /**
   * Actionを実行．
   */
  @Override
  protected void execute() {
    List<BlockFigure> selectedBlockList = this.getActiveBlockSystem().getSelectedBlockFigureList();
    if (selectedBlockList.isEmpty()) {
      // With no selected block, the user is told and no dialog opens.
      MsgUtil.showMessage(Messages.getString("BlockModifyAction.0")); //$NON-NLS-1$
      return;
    }
    if (selectedBlockList.size() != 1) {
      // With two or more blocks selected, the action stops with a message, since the dialog edits
      // one block at a time.
      MsgUtil.showMessage(Messages.getString("BlockModifyAction.1")); //$NON-NLS-1$
      return;
    }
    BlockModel block = selectedBlockList.get(0).getRefBlock();
    // The dialog action is run directly, so its own run wrapper catches and logs its errors.
    new DefaultSetBlockParameterAction(block).run();
  }
}

/*
 * Opens the block parameter dialog, parented to the main SWT shell, for the block given at
 * construction.
 */
package org.obvotec.jamox.action;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.swt.ui.parameter.BlockParameterSettingDialog;

/**
 * ブロックを編集するためのアクション．
 * 
 * <p>プロパティ：イベント</p>
 */
public class DefaultSetBlockParameterAction extends AbstractAction {

  private BlockModel block;

  /**
   * コンストラクタ．
   * 
   * @param blk ブロックデータ
   */
  public DefaultSetBlockParameterAction(BlockModel blk) {
    this.block = blk;
  }

  /**
   * アクションの主処理．
   */
  @Override
  protected void execute() {
    Shell parent = getMainShell();
    // Outside the SWT UI, getMainShell throws IllegalPlatformAccessException, which run logs. The
    // dialog gets the block's figure, not the block.
    new BlockParameterSettingDialog(parent, block.getFigure()).open();
  }
}

/*
 * Toggles the switch state of the first selected block when that block's model is a switch, then
 * requests a repaint.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.routing.ISwitch;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * スイッチメニュー用アクションクラス。
 * 
 */
public class ChangeSwitchAction extends AbstractAction {

  @Override
  protected void execute() {
    JamoxData blockData = this.getActiveBlockData();
    SystemData blockSystem = this.getActiveBlockSystem();

    // Expects at least one selected block, because get(0) on an empty list throws; any further
    // selected blocks are ignored.
    BlockFigure figure = (BlockFigure) blockSystem.getSelectedBlockFigureList().get(0);
    BlockModel block = figure.getRefBlock();
    if (block instanceof ISwitch) {
      ISwitch switchBlock = (ISwitch) block;
      switchBlock.changeSwitch();
    }
    else {
      return;
    }
    blockData.setNeedRepaint(true);
  }
}

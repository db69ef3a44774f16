/*
 * Snaps the selected grid element figures, or every element figure when nothing is selected, to a
 * grid whose size the user enters, saving an undo point first and flagging a repaint on success.
 */
package org.obvotec.jamox.action.align;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.GridElementFigure;

/**
 * 選択した{@link Figure}を指定の間隔にあわせるアクションクラスです。
 * 
 */
public class GridAction extends AbstractAction {

  /** デフォルトのグリッドのサイズ */
  private static final int DEFAULT_GRID_SIZE = 10;

  public GridAction(String title) {
    super(title);
  }

  public GridAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    SystemData blockSystem = getActiveBlockSystem();

    blockData.addUndoMemento(true);

    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();

    // An empty selection falls back to the whole element figure list of the active block.
    if (selectList.size() == 0)
      selectList = blockSystem.getElementFigureList();

    String res = MsgUtil.showInput(Messages.getString("GridAction.0"), String.valueOf(DEFAULT_GRID_SIZE)); //$NON-NLS-1$
    if (res == null) {
      return;
    }

    // A non-integer entry is caught and the action ends without moving anything or requesting a
    // repaint; a cancelled prompt returns null and ends earlier.
    try {
      int size = Integer.parseInt(res);
      AlignmentUtil.applyGrid(selectList, size);
      blockData.setNeedRepaint(true);
    } catch (NumberFormatException e) {
      return;
    }
  }

}

/*
 * Aligns the selected grid element figures vertically on the mean of their middle Y values (top
 * plus half the height), saving an undo point first, then logging a message and flagging a
 * repaint.
 */
package org.obvotec.jamox.action.align;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.GridElementFigure;

/**
 * {@link Figure}のY座標位置を中央にそろえるアクションクラスです。
 * 
 */
public class AlignMiddleAction extends AbstractAction {

  public AlignMiddleAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    SystemData blockSystem = getActiveBlockSystem();

    // Saved before AlignmentUtil changes top positions, so the previous vertical layout can be
    // restored.
    blockData.addUndoMemento(true);

    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();
    AlignmentUtil.alignMiddle(selectList);

    JamoxLogger.info(Messages.getString("AlignMiddleAction.1")); //$NON-NLS-1$
    blockData.setNeedRepaint(true);
  }

}

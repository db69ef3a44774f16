/*
 * Multiplies the center coordinates of the selected grid element figures, or all element figures
 * when none are selected, by a factor the user enters, defaulting to 1.0, saving an undo point
 * first.
 */
package org.obvotec.jamox.action.align;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.GridElementFigure;

/**
 * スケールをかけるためのアクションクラスです。
 * 
 */
public class ScalePointsAction extends AbstractAction {

  public ScalePointsAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    SystemData blockSystem = getActiveBlockSystem();

    blockData.addUndoMemento(true);

    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();

    if (selectList.size() == 0)
      selectList = blockSystem.getElementFigureList();

    String res = MsgUtil.showInput(Messages.getString("ScalePointsAction.0"), "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
    if (res == null) {
      return;
    }

    // Any text Double.parseDouble rejects ends the action with no change and no repaint; e.g.
    // entering 2 doubles every center, while 0.5 halves it with truncation.
    try {
      double scale = Double.parseDouble(res);
      AlignmentUtil.scalePoints(selectList, scale);
      blockData.setNeedRepaint(true);
    } catch (NumberFormatException e) {
      return;
    }
  }

}

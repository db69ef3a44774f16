/*
 * Toggles the horizontal reflection flag of each selected figure that implements Reflectable,
 * saving an undo point first and then flagging the active block for repaint.
 */
package org.obvotec.jamox.action.align;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Movable;
import org.obvotec.jamox.figure.Reflectable;

/**
 * {@link Reflectable}クラスを水平方向に反転させるアクションクラスです。
 * 
 */
public class HorizontialReflectAction extends AbstractAction {

  public HorizontialReflectAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    SystemData blockSystem = getActiveBlockSystem();

    blockData.addUndoMemento(true);
    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();
    // Figures that are not Reflectable are skipped, so a mixed selection flips only the
    // reflectable ones.
    for (Movable fig : selectList) {
      if (fig instanceof Reflectable) {
        horizontialReflect((Reflectable) fig);
      }
    }
    blockData.setNeedRepaint(true);
  }

  /**
   * Inverts the current flag, so running the action twice restores the original orientation.
   */
  private void horizontialReflect(Reflectable fig) {
    if (fig.isHorizontalReflect()){
      fig.setHorizontalReflect(false);
    }
    else{
      fig.setHorizontalReflect(true);
    }
  }
}

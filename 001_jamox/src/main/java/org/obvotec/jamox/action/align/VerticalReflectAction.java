/*
 * Toggles the vertical reflection flag of each selected figure that implements Reflectable, saving
 * an undo point first and then flagging the active block for repaint.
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
 * {@link Reflectable}クラスを垂直方向に反転させるアクションクラスです。
 * 
 */
public class VerticalReflectAction extends AbstractAction {

  public VerticalReflectAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    SystemData blockSystem = getActiveBlockSystem();

    blockData.addUndoMemento(true);

    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();
    // Selected figures that are not Reflectable are left as they are.
    for (Movable fig : selectList) {
      if (fig instanceof Reflectable) {
        verticalReflect((Reflectable) fig);
      }
    }

    blockData.setNeedRepaint(true);
  }

  /**
   * Inverts the current flag, so applying the action twice returns each figure to its original
   * orientation.
   */
  private void verticalReflect(Reflectable fig) {
    if (fig.isVerticalReflect()){
      fig.setVerticalReflect(false);
    }
    else{
      fig.setVerticalReflect(true);
    }
  }

}

/*
 * Shrinks each selected figure that implements Resizable to its minimum size, saving an undo point
 * first, then logs, notifies block diagram listeners with a RESIZE_FIGURE event and flags a
 * repaint.
 */
package org.obvotec.jamox.action.align;

import java.util.List;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Resizable;

/**
 * 選択した{@link Resizable}な{@link Figure}を最小サイズにするアクションクラスです。
 * 
 */
public class ResizeMinimumAction extends AbstractAction {

  public ResizeMinimumAction(String title, String imageFile) {
    super(title, imageFile);
  }

  @Override
  protected void execute() {
    JamoxData blockData = getActiveBlockData();
    // Reads the system from the same active block data whose undo history and repaint flag are
    // updated here.
    SystemData blockSystem = blockData.getSystem();

    blockData.addUndoMemento(true);

    List<GridElementFigure> selectList = blockSystem.getSelectedElementFigureList();

    for (Figure figure : selectList) {
      if (figure instanceof Resizable) {
        ((Resizable) figure).minimize();
      }
    }

    JamoxLogger.info(Messages.getString("ResizeMinimumAction.0")); //$NON-NLS-1$

    // Listeners are notified after every minimize call has run, so they see the final sizes; the
    // event is sent even when nothing was resized.
    blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.RESIZE_FIGURE, this));

    blockData.setNeedRepaint(true);
  }

}

/*
 * Links two blocks with a Ctrl-click. The press handler requires exactly one selected figure. The
 * click handler then takes the block under the pointer as the target and adds a link from the
 * selected block's first free output port to the target's first free input port. After a link is
 * made, the target becomes the only selection, so repeated Ctrl-clicks chain blocks one after
 * another.
 */
package org.obvotec.jamox.core.tool.gesture;

import java.util.Iterator;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.AbstractBlockFigure;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.ui.model.BlockDiagram;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;

/**
 * Gesture which connect two figures by ctrl key.
 *
 */
public class ConnectGesture extends MouseGesture {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    // Connecting needs exactly one source block; with no selection or several selected figures the
    // gesture is disabled at press time.
    if (this.getSelection().size() != 1) {
      this.disable();
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (!e.isControlPressed()) {
      this.disable();
      return;
    }

    SystemData systemData = this.getContext().getSystemData();
    BlockDiagram blockDiagram = this.getContext().getBlockDiagramCanvas().getRenderer().getBlockDiagram();

    Selection selection = blockDiagram.getSelection();

    Figure mouseFigure = systemData.getFigure(e.getX(), e.getY());
    if (mouseFigure == null) {
      this.disable();
      return;
    }

    // Relies on the press handler having checked that the selection holds exactly one figure.
    Figure selectedFigure = selection.iterator().next();
    if (!(mouseFigure instanceof AbstractBlockFigure) || !(selectedFigure instanceof AbstractBlockFigure)) {
      this.disable();
      return;
    }

    BlockFigure selectedBlockFigure = (BlockFigure)selectedFigure;
    BlockFigure selectingBlockFigure = (BlockFigure)mouseFigure;

    boolean connected = false;
    for (PortFigure out : selectedBlockFigure.getOutputPortFigureList()) {
      Iterator<PortFigure> iterator = selectingBlockFigure.getInputPortFigureList().iterator();
      while (iterator.hasNext()) {
        PortFigure in = iterator.next();
        // A pair is used only when both ports are unlinked. An output that already has a link
        // makes the inner scan pass every input without a match before the next output is tried.
        if (in.getRefPort().getLink() == null && out.getRefPort().getLink() == null) {
          Operations.ADD_LINK.exec(out.getRefPort(), in.getRefPort());
          selectingBlockFigure.doLayout();
          selectedBlockFigure.doLayout();
          this.setNeedRepainting(true);
          connected = true;
          break;
        }
      }
      if (connected) {
        break;
      }
    }

    if (connected) {
      selection.clear();
      selection.addSelectedFigure(selectingBlockFigure);
    }
    return;
  }

}

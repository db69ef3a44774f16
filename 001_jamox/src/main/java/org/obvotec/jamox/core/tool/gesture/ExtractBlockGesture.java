/*
 * Pulls a selected single-input single-output block out of its chain when it is dragged with Shift
 * held. Both its links are removed, and if it had both, its upstream source is linked straight to
 * its downstream target so the chain stays closed.
 */
package org.obvotec.jamox.core.tool.gesture;

import java.util.List;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Gesture which extract a figure by Shift key.
 *
 */
public class ExtractBlockGesture extends MouseGesture {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (Util.getSelectedSisoBlock(this.getSelection()) == null) {
      this.disable();
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    BlockFigure blockFigure = Util.getSelectedSisoBlock(this.getSelection());
    if (blockFigure == null) {
      this.disable();
      return;
    }

    if (e.isShiftPressed()) {
      List<PortFigure> inputPortFigureList = blockFigure.getInputPortFigureList();
      List<PortFigure> outputPortFigureList = blockFigure.getOutputPortFigureList();

      // Index 0 is read from each port list because the selection check admits only SISO blocks.
      Port inputPort = inputPortFigureList.get(0).getRefPort();
      Port outputPort = outputPortFigureList.get(0).getRefPort();

      BlockLink inputLink = inputPort.getLink();
      BlockLink outputLink = outputPort.getLink();

      if (inputLink != null) {
        inputLink.removeLink();
        this.setNeedRepainting(true);
      }
      if (outputLink != null) {
        outputLink.removeLink();
        this.setNeedRepainting(true);
      }

      // Only the first Shift-drag event finds links; later events see both ports unlinked and
      // change nothing.
      if (inputLink != null && outputLink != null) {
        Port from = inputLink.getFromPort();
        Port to = outputLink.getToPort();
        Operations.ADD_LINK.exec(from, to);
        this.setNeedRepainting(true);
      }
    }
  }

}

/*
 * Drops a free single-input single-output block onto an existing link. While dragging, it only
 * finds the link figure under the block's center and highlights it. On release the same search
 * runs again and this time splits that link, wiring the old source into the block's input and the
 * block's output into the old target. Both steps share insertBlock, whose flag chooses between
 * preview and change.
 */
package org.obvotec.jamox.core.tool.gesture;

import java.util.List;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;

/**
 * Gesture which inserts a figure into another figure.
 *
 */
public class InsertBlockGesture extends MouseGesture {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    Selection selection = this.getSelection();
    if (selection.size() != 1) {
      this.disable();
      return;
    }

    BlockFigure sisoBlockFigure = Util.getSelectedSisoBlock(selection);
    if (sisoBlockFigure == null) {
      this.disable();
      return;
    }

    BlockLinkFigure highlightLink = this.insertBlock(sisoBlockFigure, false);

    this.getBlockDiagram().setHighlightLink(highlightLink);
  }

  /**
   * Returns the first link figure found under the block's center. It returns null if the block
   * already has a link on either port or if no link lies there. With executable false nothing in
   * the model changes.
   */
  private BlockLinkFigure insertBlock(BlockFigure sisoBlockFigure, boolean executable) {
    // insert figure to the place
    SystemData currentSystem = this.getBlockDiagram().getSystemData();

    List<PortFigure> inputPortFigureList = sisoBlockFigure.getInputPortFigureList();
    List<PortFigure> outputPortFigureList = sisoBlockFigure.getOutputPortFigureList();

    Port blockInputPort = inputPortFigureList.get(0).getRefPort();
    Port blockOutputPort = outputPortFigureList.get(0).getRefPort();

    BlockLink srcLink = blockInputPort.getLink();
    BlockLink dstLink = blockOutputPort.getLink();

    // insert when independent
    boolean isIndependentBlock = srcLink == null && dstLink == null;
    if (isIndependentBlock) {
      int x = sisoBlockFigure.getCenterX();
      int y = sisoBlockFigure.getCenterY();
      // Hit-testing uses only the center point, so the block counts as over a link only when its
      // midpoint lies on it.
      List<Figure> figureBelowBlock = currentSystem.getFigures(x, y);
      for (Figure f : figureBelowBlock) {
        if (f instanceof BlockLinkFigure) {
          BlockLinkFigure oldLinkFigure = (BlockLinkFigure)f;
          if (executable) {
            BlockLink oldLink = oldLinkFigure.getRefLink();
            Port from = oldLink.getFromPort();
            Port to = oldLink.getToPort();
            oldLink.removeLink();
            Operations.ADD_LINK.exec(from, blockInputPort);
            Operations.ADD_LINK.exec(blockOutputPort, to);
            // Mirrors the block when the source lies to the right of the target. For example, a
            // source at x 300 and a target at x 100 give true, and the block is reflected
            // horizontally.
            boolean isRightToLeft = from.getFigure().getTopLeftX() > to.getFigure().getTopLeftX();
            sisoBlockFigure.setHorizontalReflect(isRightToLeft);
            this.setNeedRepainting(true);
          }
          return oldLinkFigure;
        }
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    BlockFigure sisoBlockFigure = Util.getSelectedSisoBlock(this.getSelection());
    if (sisoBlockFigure == null) {
      this.disable();
      return;
    }

    this.insertBlock(sisoBlockFigure, true);
    // Clears the preview highlight whether or not a link was split.
    this.getBlockDiagram().setHighlightLink(null);
  }

}

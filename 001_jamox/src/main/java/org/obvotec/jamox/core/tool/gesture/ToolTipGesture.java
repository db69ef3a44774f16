/*
 * Shows the class name of the figure under a hovering pointer as a tool tip and clears it on any
 * pointer motion.
 */
package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.ui.model.ToolTip;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.HasRectangleSize;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * {@link Gesture} to show tool tip.<br>
 *
 */
public class ToolTipGesture extends MouseGesture {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    ToolTip toolTip = this.getBlockDiagram().getToolTip();
    // Every move clears the text, so a tip lasts only until the pointer moves after a hover.
    toolTip.setText(null);
    this.setNeedRepainting(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseHovered(MouseEvent e) {
    Figure fig = this.getBlockDiagram().getSystemData().getFigure(e.getX(), e.getY());
    ToolTip toolTip = this.getBlockDiagram().getToolTip();
    if (!(fig instanceof HasRectangleSize)) {
      toolTip.setText(null);
      return;
    }
    Rectangle figRect = ((HasRectangleSize)fig).getBounds();
    // Places the tip 10 units right of and below the bounds' bottom-right corner. Bounds (100, 50,
    // 40, 20) put it at (150, 80).
    toolTip.setX(figRect.x + figRect.width + 10);
    toolTip.setY(figRect.y + figRect.height + 10);
    toolTip.setText(fig.getClass().getSimpleName());
    this.setNeedRepainting(true);
  }

}

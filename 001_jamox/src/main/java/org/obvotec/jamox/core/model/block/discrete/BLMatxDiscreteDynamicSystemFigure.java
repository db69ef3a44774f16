/*
 * Draws the MaTX discrete block as a rectangle showing three centered text lines for the update
 * equation, the output equation and a MaTX label. Before drawing, it grows the block to fit the
 * measured text.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 離散ブロック記述のMaTXブロックの図形です。
 */
public class BLMatxDiscreteDynamicSystemFigure extends RectangleBlockFigure {

  /**
   * @param block ブロック
   */
  public BLMatxDiscreteDynamicSystemFigure(final BlockModel block) {
    super(block);
    setSize(60, 40);
  }

  @Override
  protected void drawBlock(final GraphicsAdapter gc) {
    String line1 = "x(k+1)=f(k,x,u)"; //$NON-NLS-1$
    String line2 = "  y(k)=g(k,x,u)"; //$NON-NLS-1$
    final String line3 = "     (MaTX)     "; //$NON-NLS-1$

    Point extent1 = gc.textExtent(line1);
    Point extent2 = gc.textExtent(line2);
    Point extent3 = gc.textExtent(line3);
    // The minimum width is the widest line plus 8. If the widths are 80, 70 and 60, the minimum is
    // 88, and a 60-wide block is widened to 88; the block is never shrunk.
    int minimumWidth = Math.max(Math.max(extent1.x, extent2.x), extent3.x) + 8;
    setMinWidth(minimumWidth);
    if (minimumWidth > getWidth()) {
      setWidth(minimumWidth);
    }

    // The minimum height is the three line heights plus 6. With 12-pixel lines it is 42, which
    // enlarges the default height of 40.
    int minimumHeight = extent1.y + extent2.y + extent3.y + 6;
    setMinHeight(minimumHeight);
    if (minimumHeight > getHeight()) {
      setHeight(minimumHeight);
    }

    // Sizes are fixed first so the rectangle is drawn at the enlarged bounds.
    super.drawBlock(gc);

    gc.setForegroundInfo(this.foregroundColor);
    // Each line is centered horizontally. The lines stack from the top plus 2, with 1 pixel
    // between them: with 12-pixel lines they start at the top plus 2, 15 and 28.
    gc.drawText(line1, Figures.getLeftX(this) + getWidth() / 2 - extent1.x / 2, Figures.getTopY(this) + 2);
    gc.drawText(line2, Figures.getLeftX(this) + getWidth() / 2 - extent2.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1);
    gc.drawText(line3, Figures.getLeftX(this) + getWidth() / 2 - extent3.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1 + extent2.y + 1);
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

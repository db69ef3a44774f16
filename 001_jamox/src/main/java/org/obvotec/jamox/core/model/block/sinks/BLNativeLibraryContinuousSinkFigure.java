/*
 * Draws the native library continuous sink block as a rectangle holding three centred text lines,
 * first enlarging the figure so all three lines fit.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * Figure of the native library continuous sink block.
 */
public class BLNativeLibraryContinuousSinkFigure extends RectangleBlockFigure {

  /**
   * @param block the reference block
   */
  public BLNativeLibraryContinuousSinkFigure(BlockModel block) {
    super(block);
  }

  /**
   * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    // Leading and trailing spaces belong to the strings, so textExtent counts them in the widths
    // used for both sizing and centring.
    String line1 = "Native Library"; //$NON-NLS-1$
    String line2 = "  Continuous  "; //$NON-NLS-1$
    String line3 = "     Sink     "; //$NON-NLS-1$
    Point s1 = gc.textExtent(line1);
    Point s2 = gc.textExtent(line2);
    Point s3 = gc.textExtent(line3);

    // The width is the widest line plus 12 units of margin; lines measuring 80, 70 and 40 give 92.
    // The current width is only raised, never shrunk, so a larger user-set size is kept.
    int w = Math.max(Math.max(s1.x, s2.x), s3.x) + 12;
    this.setMinWidth(w);
    if (w > this.getWidth()) {
      this.setWidth(w);
    }
    // The extra 6 units split as 2 above the first line, 1 between each pair of lines, and 2 left
    // below the third.
    int h = s1.y + s2.y + s3.y + 6;
    this.setMinHeight(h);
    if (h > this.getHeight()) {
      this.setHeight(h);
    }

    // Sizing has to come before the superclass draws the rectangle, so that the outline uses the
    // updated width and height.
    super.drawBlock(gc);
    gc.setForegroundInfo(this.foregroundColor);
    // x is the left edge plus half the figure width minus half the text width; a 100-wide figure
    // and 80-wide text give an offset of 10. Each y steps down by the heights above it plus 1.
    gc.drawText(line1, Figures.getLeftX(this) + this.getWidth() / 2 - s1.x / 2, Figures.getTopY(this) + 2);
    gc.drawText(line2, Figures.getLeftX(this) + this.getWidth() / 2 - s2.x / 2, Figures.getTopY(this) + 2 + s1.y + 1);
    gc.drawText(line3, Figures.getLeftX(this) + this.getWidth() / 2 - s3.x / 2, Figures.getTopY(this) + 2 + s1.y + 1 + s2.y + 1);

    // Puts the adapter back to the shared default colours, so this figure's foreground does not
    // carry into later drawing.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

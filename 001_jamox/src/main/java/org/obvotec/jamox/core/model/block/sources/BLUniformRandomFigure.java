/*
 * Draws the uniform-random block as a rectangle labelled "Uniform" and "Random" on two lines. It
 * starts at 45 by 30 pixels. On each repaint, drawBlock measures the label, enlarges the figure if
 * needed, paints the rectangle through the superclass, centres the text, and restores the default
 * colors.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLUniformRandom}クラスを表現する{@link BLUniformRandomFigure}クラスです．
 * 
 * 
 */
public class BLUniformRandomFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLUniformRandomFigure(BlockModel b) {
    super(b);
    this.setSize(45, 30);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    String name = "Uniform\nRandom"; //$NON-NLS-1$

    // The extent is measured on the same two-line string that is drawn below, so the width and
    // height checks fit the text as drawn.
    Point p = gc.textExtent("Uniform\nRandom"); //$NON-NLS-1$
    // The width must be at least the text width plus 10 pixels and the height at least the text
    // height plus 5. The figure grows to meet these minimums and never shrinks here.
    int minimumWidth = p.x + 10;
    this.setMinWidth(minimumWidth);
    if (minimumWidth > this.getWidth()) {
      this.setWidth(minimumWidth);
    }

    int minimumHeight = p.y + 5;
    this.setMinHeight(minimumHeight);
    if (minimumHeight > this.getHeight()) {
      this.setHeight(minimumHeight);
    }

    super.drawBlock(gc);
    gc.setForegroundInfo(this.foregroundColor);
    // The text is centred using the possibly enlarged size.
    gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

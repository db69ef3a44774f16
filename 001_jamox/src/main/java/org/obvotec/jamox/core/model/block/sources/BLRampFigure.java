/*
 * Draws the ramp block as a 30 by 30 rectangle with a polyline icon inside. drawBlock lets the
 * superclass paint the rectangle first, then draws a flat segment in the lower part followed by a
 * rising line to the top-right corner, and finally resets the graphics colors to the shared
 * defaults.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * {@link BLRamp}クラスを表現する{@link BLRampFigure}クラスです．
 * 
 * 
 */
public class BLRampFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLRampFigure(BlockModel b) {
    super(b);
    this.setSize(30, 30);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    super.drawBlock(gc);

    // These are three points as x,y pairs: the left edge at 4/5 of the height, then 1/5 of the
    // width at the same height, then the top-right corner. For 30 by 30 this gives (0,24), (6,24),
    // (30,0) relative to the top-left corner.
    int[] apecPoint =
        {
         Figures.getLeftX(this),
         Figures.getTopY(this) + this.getHeight() * 4 / 5,
         Figures.getLeftX(this) + this.getWidth() * 1 / 5,
         Figures.getTopY(this) + this.getHeight() * 4 / 5,
         Figures.getLeftX(this) + this.getWidth(),
         Figures.getTopY(this)};

    gc.setForegroundInfo(this.foregroundColor);
    gc.drawPolyline(apecPoint);
    // The colors are reset so that later drawing on the same adapter does not inherit this block's
    // foreground color.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

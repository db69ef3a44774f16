/*
 * Draws the step block as a 30 by 30 rectangle with a step icon. drawBlock paints the rectangle
 * through the superclass, then draws a four-point polyline in the figure's foreground color, and
 * finally restores the shared default foreground and background colors.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * {@link BLStep}クラスを表現する{@link BLStepFigure}クラスです．
 * 
 * 
 */
public class BLStepFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLStepFigure(BlockModel b) {
    super(b);
    this.setSize(30, 30);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    super.drawBlock(gc);

    // These are four x,y points: the left edge low, the horizontal middle low, the middle high,
    // and the right edge high, with the levels at 2/3 and 1/3 of the width below the top. For 30
    // by 30 this gives (0,20), (15,20), (15,10), (30,10).
    int[] apecPoint =
        {
         Figures.getLeftX(this),
         Figures.getTopY(this) + this.getWidth() * 2 / 3,
         Figures.getLeftX(this) + this.getWidth() / 2,
         Figures.getTopY(this) + this.getWidth() * 2 / 3,
         Figures.getLeftX(this) + this.getWidth() / 2,
         Figures.getTopY(this) + this.getWidth() / 3,
         Figures.getLeftX(this) + this.getWidth(),
         Figures.getTopY(this) + this.getWidth() / 3};

    gc.setForegroundInfo(this.foregroundColor);
    gc.drawPolyline(apecPoint);
    // The defaults are restored so that later drawing is unaffected.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

/*
 * Draws the repeating-signal block as a 30 by 30 rectangle with a square-wave icon. drawBlock
 * first lets the superclass paint the rectangle, then draws one polyline in the block's foreground
 * color, and then restores the shared default colors so the adapter is left as it was found.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * {@link BLRepeatingSignal}クラスを表現する{@link BLRepeatingSignalFigure}クラスです．
 * 
 * 
 */
public class BLRepeatingSignalFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLRepeatingSignalFigure(BlockModel b) {
    super(b);
    this.setSize(30, 30);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    super.drawBlock(gc);

    // These are ten x,y points tracing a square wave. x steps across the width in ninths, and y
    // alternates between a lower level at 3/4 and an upper level at 1/4 of the width below the
    // top. With the 30 by 30 default and integer division, x runs 0,3,6,10,13,16,20,23,26,30 and y
    // is either 22 or 7, which draws two pulses.
    int[] apecPoint =
        {
         Figures.getLeftX(this),
         Figures.getTopY(this) + this.getWidth() * 3 / 4,

         Figures.getLeftX(this) + this.getWidth() / 9,
         Figures.getTopY(this) + this.getWidth() * 3 / 4,

         Figures.getLeftX(this) + this.getWidth() * 2 / 9,
         Figures.getTopY(this) + this.getWidth() / 4,

         Figures.getLeftX(this) + this.getWidth() * 3 / 9,
         Figures.getTopY(this) + this.getWidth() / 4,

         Figures.getLeftX(this) + this.getWidth() * 4 / 9,
         Figures.getTopY(this) + this.getWidth() * 3 / 4,

         Figures.getLeftX(this) + this.getWidth() * 5 / 9,
         Figures.getTopY(this) + this.getWidth() * 3 / 4,

         Figures.getLeftX(this) + this.getWidth() * 6 / 9,
         Figures.getTopY(this) + this.getWidth() / 4,

         Figures.getLeftX(this) + this.getWidth() * 7 / 9,
         Figures.getTopY(this) + this.getWidth() / 4,

         Figures.getLeftX(this) + this.getWidth() * 8 / 9,
         Figures.getTopY(this) + this.getWidth() * 3 / 4,

         Figures.getLeftX(this) + this.getWidth(),
         Figures.getTopY(this) + this.getWidth() * 3 / 4};

    // The icon uses the figure's own foreground color, while the rectangle's colors come from the
    // superclass.
    gc.setForegroundInfo(this.foregroundColor);
    gc.drawPolyline(apecPoint);
    // The colors are restored afterwards so that the next figure drawn with this adapter starts
    // from the defaults.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

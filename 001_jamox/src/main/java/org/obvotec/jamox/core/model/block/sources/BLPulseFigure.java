/*
 * Draws the pulse source as a 30 by 30 rectangle with a two-pulse square-wave polyline over it.
 * Points fall at fifths of the width, and the two levels are set at one quarter and three quarters
 * of the width.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Figure of the pulse source block.
 * 
 */
public class BLPulseFigure extends RectangleBlockFigure {

  /**
   * Creates instance
   * 
   * @param modelRef Model reference of block
   */
  public BLPulseFigure(BlockModel modelRef) {
    super(modelRef);
    // The polyline's vertical levels are also derived from the width, so this square default keeps
    // the wave inside the box.
    setSize(30, 30);
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.model.block.BlockFigure#drawBlock(GraphicsAdapter)
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {

    // The rectangle is drawn first, so the wave appears on top of it.
    super.drawBlock(gc);
    // vertices of a pulse train polyline
    int[] apecPoint =
        {Figures.getLeftX(this), Figures.getTopY(this) + this.getWidth() * 3 / 4,
            
            Figures.getLeftX(this) + this.getWidth() / 5,
            Figures.getTopY(this) + this.getWidth() * 3 / 4,

            Figures.getLeftX(this) + this.getWidth() / 5, Figures.getTopY(this) + this.getWidth() / 4,

            Figures.getLeftX(this) + this.getWidth() * 2 / 5,
            Figures.getTopY(this) + this.getWidth() / 4,

            Figures.getLeftX(this) + this.getWidth() * 2 / 5,
            Figures.getTopY(this) + this.getWidth() * 3 / 4,

            Figures.getLeftX(this) + this.getWidth() * 3 / 5,
            Figures.getTopY(this) + this.getWidth() * 3 / 4,

            Figures.getLeftX(this) + this.getWidth() * 3 / 5, Figures.getTopY(this) + this.getWidth() / 4,

            Figures.getLeftX(this) + this.getWidth() * 4 / 5, Figures.getTopY(this) + this.getWidth() / 4,

            Figures.getLeftX(this) + this.getWidth() * 4 / 5,
            Figures.getTopY(this) + this.getWidth() * 3 / 4,

            Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this) + this.getWidth() * 3 / 4};
    gc.setForegroundInfo(this.foregroundColor);
    // The polyline has ten points. With width 30, the x offsets are 0, 6, 6, 12, 12, 18, 18, 24,
    // 24 and 30, and the y offsets switch between 22 and 7. This gives high pulses from 6 to 12
    // and from 18 to 24.
    gc.drawPolyline(apecPoint);
    // The shared default colours are restored for later drawing.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
}
}

/*
 * Draws the implicit-system block as a rectangle carrying three centred text lines: the residual
 * equation, the output equation and a MaTX tag. The box is enlarged to fit the text before the
 * frame is drawn, and the default colours are restored afterwards.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLMatxContinuousImplicitDynamicSystemFigure extends RectangleBlockFigure {

  /**
   * ブロックモデルを表す図形を生成します。
   * @param block ブロックモデル
   */
  public BLMatxContinuousImplicitDynamicSystemFigure(final BlockModel block) {
    super(block);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(final GraphicsAdapter gc) {
    final String firstLine = " 0=f(t,x,x',u)"; //$NON-NLS-1$
    final String secondLine = " y=g(t,x,u)"; //$NON-NLS-1$
    final String thirdLine = "   (MaTX)  "; //$NON-NLS-1$

    final Point firstExtent = gc.textExtent(firstLine);
    final Point secondExtent = gc.textExtent(secondLine);
    final Point thirdExtent = gc.textExtent(thirdLine);

    // The widest line plus 8 pixels of margin; for extents of 80, 70 and 60 the minimum width is
    // 88, and the block only grows, never shrinks.
    final int minimumWidth = Math.max(Math.max(firstExtent.x, secondExtent.x), thirdExtent.x) + 8;
    this.setMinWidth(minimumWidth);
    if (minimumWidth > this.getWidth()) {
      this.setWidth(minimumWidth);
    }

    // The three text heights plus 6 pixels: 2 above the first line, 1 between each pair of lines,
    // 2 below the last.
    final int minimumHeight = firstExtent.y + secondExtent.y + thirdExtent.y + 6;
    this.setMinHeight(minimumHeight);
    if (minimumHeight > this.getHeight()) {
      this.setHeight(minimumHeight);
    }

    // The frame is drawn after resizing so that it uses the adjusted width and height.
    super.drawBlock(gc);

    gc.setForegroundInfo(this.foregroundColor);
    // Each line is centred at left + width/2 − extent/2; the vertical position starts 2 pixels
    // below the top and adds each earlier line's height plus 1.
    gc.drawText(firstLine, Figures.getLeftX(this) + this.getWidth() / 2 - firstExtent.x / 2, Figures.getTopY(this) + 2);
    gc.drawText(secondLine, Figures.getLeftX(this) + this.getWidth() / 2 - secondExtent.x / 2, Figures.getTopY(this) + 2 + firstExtent.y + 1);
    gc.drawText(thirdLine, Figures.getLeftX(this) + this.getWidth() / 2 - thirdExtent.x / 2, Figures.getTopY(this) + 2 + firstExtent.y + 1 + secondExtent.y + 1);

    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

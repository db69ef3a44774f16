/*
 * Draws the block as a rectangle with three centred text lines: the state equation, the algebraic
 * equation and a MaTX label. Before drawing, it raises the figure's minimum and current size so
 * all three lines fit.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * MaTXで定義されたセミ陽的な微分代数方程式を表すクラスのフィギュアです。
 */
public class BLMatxContinuousSemiexplicitDynamicSystemFigure extends RectangleBlockFigure {

  /**
   * Creats the figure.
   * 
   * @param block the block model to draw
   */
  public BLMatxContinuousSemiexplicitDynamicSystemFigure(BlockModel block) {
    super(block);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    // The expression "" + 'x' yields "x", so the text reads x'=f(t,x,u).
    final String STATE_EQUATION_TEXT = ("" + 'x') + "'=f(t,x,u)"; //$NON-NLS-1$
    final String ALGEBRAIC_EQUATION_TEXT = (" 0=g(t,x,u)"); //$NON-NLS-1$
    final String TEXT = "   (MaTX)  "; //$NON-NLS-1$

    final Point stateEquationTextExtent = gc.textExtent(STATE_EQUATION_TEXT);
    final Point algebraicEquationTextExtent = gc.textExtent(ALGEBRAIC_EQUATION_TEXT);
    final Point textExtent = gc.textExtent(TEXT);
    final int STATE_TO_TEXT_INSET = 8;

    // The minimum width is the widest of the three lines plus an 8-pixel inset.
    int minimumWidth = Math.max(Math.max(stateEquationTextExtent.x, algebraicEquationTextExtent.x), textExtent.x) + STATE_TO_TEXT_INSET;
    setMinWidth(minimumWidth);
    if (minimumWidth > getWidth()) {
      setWidth(minimumWidth);
    }
    // The minimum height is the three text heights plus 6 pixels. These cover the 2-pixel top
    // offset and the two 1-pixel gaps used in drawText below, plus 2 more.
    int minimumHeight = stateEquationTextExtent.y + algebraicEquationTextExtent.y + textExtent.y + 1 + 1 + 2 + 2;
    setMinHeight(minimumHeight);
    if (minimumHeight > getHeight()) {
      setHeight(minimumHeight);
    }

    // Called after resizing, so the rectangle is drawn at the enlarged size.
    super.drawBlock(gc);

    // draw equations
    gc.setForegroundInfo(this.foregroundColor);
    // Each line is centred by starting at the left edge plus half the width, minus half the text
    // width.
    gc.drawText(STATE_EQUATION_TEXT, Figures.getLeftX(this) + getWidth() / 2 - stateEquationTextExtent.x / 2, Figures.getTopY(this) + 2);
    gc.drawText(ALGEBRAIC_EQUATION_TEXT, Figures.getLeftX(this) + getWidth() / 2 - algebraicEquationTextExtent.x / 2, Figures.getTopY(this) + 2 + stateEquationTextExtent.y + 1);
    gc.drawText(TEXT, Figures.getLeftX(this) + getWidth() / 2 - textExtent.x / 2, Figures.getTopY(this) + 2 + stateEquationTextExtent.y + 1  + algebraicEquationTextExtent.y + 1);
    // Restores the default colours after drawing the text.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

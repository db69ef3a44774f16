/*
 * Draws the MaTX state-space block as a rectangle carrying three centered text lines, "A B", "C D"
 * and "(MaTX)", and enlarges the block first whenever the text would not fit.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * This class draws a 'MaTX Continuous State Space' block.
 *
 */
public class BLMatxContinuousStateSpaceFigure extends RectangleBlockFigure {

  /**
   * Creates a new figure
   * @param block the block model to draw
   */
  public BLMatxContinuousStateSpaceFigure(BlockModel block) {
    super(block);
  }

  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    String stateEquationString = "A B";
    String outputEquationString = "C D";
    String languageString = "(MaTX)";
    Point p1 = gc.textExtent(stateEquationString);
    Point p2 = gc.textExtent(outputEquationString);
    Point p3 = gc.textExtent(languageString);

    // The minimum width is the widest line plus 10; for widths 20, 20 and 40 that gives 50. The
    // block only grows here and is never shrunk.
    int minimumWidth = Math.max(Math.max(p1.x, p2.x), p3.x) + 10;
    setMinWidth(minimumWidth);
    if(minimumWidth > getWidth()) {
      setWidth(minimumWidth);
    }

    // The 6 extra pixels cover the 2-pixel top margin, two 1-pixel gaps between lines and 2 pixels
    // left at the bottom.
    int minimumHeight = p1.y + p2.y + p3.y + 6;
    setMinHeight(minimumHeight);
    if(minimumHeight > getHeight()) {
      setHeight(minimumHeight);
    }

    // The size is adjusted before the parent draws the rectangle, so the outline uses the enlarged
    // size.
    super.drawBlock(gc);

    gc.setForegroundInfo(this.foregroundColor);
    // Each line is centered horizontally as left edge + width/2 - textWidth/2, and the lines are
    // stacked 1 pixel apart starting 2 pixels below the top.
    gc.drawText(stateEquationString, Figures.getLeftX(this) + getWidth() / 2 - p1.x / 2, Figures.getTopY(this) + 2);
    gc.drawText(outputEquationString, Figures.getLeftX(this) + getWidth() / 2 - p2.x / 2, Figures.getTopY(this) + 2 + p1.y + 1);
    gc.drawText(languageString, Figures.getLeftX(this) + getWidth() / 2 - p3.x / 2, Figures.getTopY(this) + 2 + p1.y + 1 + p2.y + 1);
    // The default foreground and background colors are restored afterwards.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

/*
 * Draws the Mikity3D block as a rectangle with its label centred near the top inside a frame,
 * widening or heightening the block when the label would not fit.
 */
package org.obvotec.jamox.classic.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLMikity3DFigure extends RectangleBlockFigure {

  @SuppressWarnings("javadoc")
  public BLMikity3DFigure(BlockModel block) {
    super(block);
    // The initial 40 by 50 size holds until the label is measured on the first draw.
    setSize(100 / 2 - 10, 100 / 2);
  }

  private final static int GAP = 4;

  @Override
  protected void drawBlock(final GraphicsAdapter gc) {
    final Point p = gc.textExtent("Mikity3D");
    final int minimumWidth = p.x + GAP + GAP;
    setMinWidth(minimumWidth);
    if (minimumWidth > getWidth()) {
      setWidth(minimumWidth);
    }
    // The floor is square, so an 80-pixel label needs a block of at least 88 by 88.
    final int minimumHeight = minimumWidth;
    setMinHeight(minimumHeight);
    if (minimumHeight > getHeight()) {
      setHeight(minimumHeight);
    }
    super.drawBlock(gc);

    gc.setForegroundInfo(this.foregroundColor);
    // The label sits one gap plus a tenth of the text height below the top.
    gc.drawText("Mikity3D", Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + GAP + p.y / 10);

    gc.drawRectangle(Figures.getLeftX(this) + GAP, Figures.getTopY(this) + GAP, getWidth() - GAP * 2, p.y * 5 / 4);
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

/*
 * Draws the variable block as a rectangle, 40 by 40 at first, labelled with the variable's name,
 * or "u" when no block is referenced. drawBlock paints the rectangle through the superclass, then
 * grows the figure to fit the label, centres the text, and restores the shared default colors.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLVariable}クラスを表現する{@link BLVariableFigure}クラスです．
 * 
 * 
 */
public class BLVariableFigure extends RectangleBlockFigure {

  /**
   * @param b
   */
  public BLVariableFigure(BlockModel b) {
    super(b);
    this.setSize(40, 40);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    String name = "u"; //$NON-NLS-1$
    // With a referenced block, the label is the source's current variable name.
    if (this.getRefBlock() != null) {
      name = ((BLVariable) this.getRefBlock()).getVariableName();
    }

    super.drawBlock(gc);

    // The figure grows to the text extent plus 10 pixels of width and 5 of height and is never
    // shrunk. The recorded minimums keep it at least that large.
    Point p = gc.textExtent(name);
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

    gc.setForegroundInfo(this.foregroundColor);
    // The text is centred using the size after any growth above.
    gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

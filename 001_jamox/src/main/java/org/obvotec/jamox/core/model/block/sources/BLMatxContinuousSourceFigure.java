/*
 * Draws a BLMatxContinuousSource block as the inherited rectangular body with the fixed label
 * "y=f(t)" centred on it, first enlarging the figure so the label fits.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLMatxContinuousSource}の視覚表現を提供するクラス．
 */
public class BLMatxContinuousSourceFigure extends RectangleBlockFigure {

  /**
   * インスタンスを生成する．
   * 
   * @param block ユーザ定義ソース
   */
  public BLMatxContinuousSourceFigure(final BlockModel block) {
    super(block);
    setSize(40, 40);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(final GraphicsAdapter gc) {
    final String name = "y=f(t)"; //$NON-NLS-1$

    final Point p = gc.textExtent(name);

    // The minimum size is the label size plus 10 in width and 5 in height. A 36×14 label gives
    // 46×19, so a 40×40 figure widens to 46 and keeps its height of 40.
    final int minimumWidth = p.x + 10;
    this.setMinWidth(minimumWidth);
    if (minimumWidth > this.getWidth()) {
      this.setWidth(minimumWidth);
    }

    final int minimumHeight = p.y + 5;
    this.setMinHeight(minimumHeight);
    if (minimumHeight > this.getHeight()) {
      this.setHeight(minimumHeight);
    }

    // The label is drawn after the inherited body so that it appears on top of it.
    super.drawBlock(gc);

    gc.setForegroundInfo(foregroundColor);
    gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
    // Restoring the default colours keeps the block's foreground colour from carrying over to
    // later drawing.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

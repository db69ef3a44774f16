/*
 * Draws a block as an oval that is 40 by 40 by default: a filled interior first, then an outline,
 * plus resize points while the block is selected.
 */
package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * 円（楕円）ブロック
 * 
 */
public class OvalBlockFigure extends AbstractBlockFigure {

  protected OvalBlockFigure(BlockModel block) {
    super(block);
    setHeight(40);
    setWidth(40);
  }

  @Override
  protected void drawBlock(GraphicsAdapter gc) {
    // The background is drawn first so the outline ends up on top of the fill.
    drawBackground(gc);
    drawBorder(gc);
  }

  /**
   * 枠を描く
   * 
   * @param gc 描画に用いるグラフィックス
   */
  private void drawBorder(GraphicsAdapter gc) {
    gc.setForegroundInfo(this.borderColor);
    gc.drawOval(Figures.getLeftX(this), Figures.getTopY(this), getWidth(), getHeight());

    if(isSelected()) {
      drawResizePoint(gc);
    }

    // Restores the default foreground color so later drawing is not tinted by the border color.
    gc.setForegroundInfo(ColorUtil.FORE);
  }

  /**
   * 中身を描く
   * 
   * @param gc 描画に用いるグラフィックス
   */
  private void drawBackground(GraphicsAdapter gc) {
    // With the old renderer, a selected block is shown by a highlight fill and line width 2. The
    // line width set here also applies to the outline drawn afterward.
    if(Jamox.OLD_CANVAS_RENDERER_ENABLED && isSelected()) {
      gc.setBackgroundInfo(ColorUtil.SELECTED);
      gc.setLineWidth(2);
    } else {
      gc.setBackgroundInfo(this.backgroundColor);
      gc.setLineWidth(1);
    }
    gc.fillOval(Figures.getLeftX(this), Figures.getTopY(this), getWidth(), getHeight());
    // Restores the default background color for later drawing.
    gc.setBackgroundInfo(ColorUtil.BACK);
  }
}

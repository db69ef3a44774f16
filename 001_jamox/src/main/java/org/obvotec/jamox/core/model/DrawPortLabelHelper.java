/*
 * Computes where port names go inside a subsystem block's rectangle and draws them there, and
 * reads and writes the flag that turns this drawing on. drawPortLabel measures the block's body
 * label and the widest port name on either side with the same graphics context. From these it sets
 * a minimum width on the block, widening the block if needed, and then draws input names along one
 * edge and output names along the other. The edges swap when the block is horizontally reflected.
 * The flag is stored as the block's DRAW_PORT_LABEL parameter expression.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystemFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * ポートラベル描画のヘルパクラス.
 */
public class DrawPortLabelHelper {

  /** 長方形の大きさを余裕をもつマージン */
  public static final int MARGIN = 8;

  /** ポートラベルを描画するブロック */
  private BLSubSystemFigure blockFigure;

  /**
   * コンストラクタ.
   * 
   * @param blockFigure ポートラベルを描画するブロック
   */
  public DrawPortLabelHelper(BLSubSystemFigure blockFigure) {
    this.blockFigure = blockFigure;
  }

  /**
   * 設定されているポートラベルを描画する.
   * 
   * @param gc GC
   */
  public void drawPortLabel(GraphicsAdapter gc) {
    final Point labelSize = gc.textExtent(this.blockFigure.getBodyLabel());
    // A side with no ports reports Integer.MIN_VALUE, so Math.max picks the other side's width.
    final int maxPortLabelWidth = Math.max(this.getMaxInputNameLength(gc), this.getMaxOutputNameLength(gc));

    // Room for the body label, one widest name on each side and six margins; for example, a 40 px
    // label with a 20 px widest name gives 40 + 2*20 + 6*8 = 128.
    final int minWidth = labelSize.x + maxPortLabelWidth * 2 + 6 * MARGIN;

    // The minimum width is always stored, but the actual width is only raised, never reduced, so a
    // block already wider than needed keeps its size.
    this.blockFigure.setMinWidth(minWidth);
    if(this.blockFigure.getWidth() < minWidth) {
      this.blockFigure.setWidth(minWidth);
    }

    for(PortFigure portFigure : this.blockFigure.getInputPortFigureList()) {
      final String portName = portFigure.getRefPort().getName();
      final Point nameSize = gc.textExtent(portName);
      final int x;
      // When reflected, inputs sit on the right: the text starts at the right edge minus its own
      // width minus MARGIN, so it ends MARGIN inside the border.
      if(this.blockFigure.isHorizontalReflect()) {
        x = Figures.getLeftX(this.blockFigure) + this.blockFigure.getWidth() - nameSize.x - MARGIN;
      } else {
        x = Figures.getLeftX(this.blockFigure) + MARGIN;
      }

      // Centres the text on the port's Y; with the port at 100 and text 14 px high, y = 100 - 7 =
      // 93.
      final int y = portFigure.getTopLeftY() - nameSize.y / 2;
      gc.drawText(portName, x, y);
    }

    // 出力ポートの名称を描画.
    for(PortFigure portFigure : this.blockFigure.getOutputPortFigureList()) {
      final String portName = portFigure.getRefPort().getName();
      final Point nameSize = gc.textExtent(portName);

      final int x;
      // This mirrors the input loop: outputs go on the left when reflected and on the right
      // otherwise.
      if(this.blockFigure.isHorizontalReflect()) {
        x = Figures.getLeftX(this.blockFigure) + MARGIN;
      } else {
        x = Figures.getLeftX(this.blockFigure) + this.blockFigure.getWidth() - nameSize.x - MARGIN;
      }

      final int y = portFigure.getTopLeftY() - nameSize.y / 2;
      gc.drawText(portName, x, y);
    }
  }

  /**
   * 表示される入力ポート名称の最大幅を取得する.
   * 
   * @param gc GC
   * @return 入力ポート名称の最大幅
   */
  public int getMaxInputNameLength(GraphicsAdapter gc) {
    // Starting from Integer.MIN_VALUE lets any measured width win; with no input ports this value
    // is returned unchanged.
    int max = Integer.MIN_VALUE;

    for(PortFigure portFigure : this.blockFigure.getInputPortFigureList()) {
      final String portName = portFigure.getRefPort().getName();
      max = Math.max(max, gc.textExtent(portName).x);
    }

    return max;
  }

  /**
   * 表示される出力ポート名称の最大幅を取得する.
   * 
   * @param gc GC
   * @return 出力ポート名称の最大幅
   */
  public int getMaxOutputNameLength(GraphicsAdapter gc) {
    int max = Integer.MIN_VALUE;

    for(PortFigure portFigure : this.blockFigure.getOutputPortFigureList()) {
      final String portName = portFigure.getRefPort().getName();
      max = Math.max(max, gc.textExtent(portName).x);
    }

    return max;
  }

  /**
   * {@link IPortLabelable#isDrawPortLabel()}. を実装したメソッド.
   * 
   * @return 長方形にポートラベルを描画するか
   */
  public boolean isDrawPortLabel() {
    // A missing parameter reads as false; otherwise Boolean.parseBoolean gives true only for
    // "true", case ignored.
    if(ParameterElements.getParameterExpression(this.blockFigure, ParameterKey.DRAW_PORT_LABEL) == null) {
      return false;
    }
    return Boolean.parseBoolean(ParameterElements.getParameterExpression(this.blockFigure, ParameterKey.DRAW_PORT_LABEL));
  }

  /**
   * {@link IPortLabelable#setDrawPortLabel(boolean)}.
   * を実装したメソッド.
   * 
   * @param isDrawPortLabel 長方形にポートラベルを描画するか
   */
  public void setDrawPortLabel(boolean isDrawPortLabel) {
    // Blocks that do not carry the DRAW_PORT_LABEL parameter ignore the call silently; otherwise
    // the value is written and the block is invalidated so it is redrawn.
    if(ParameterElements.getParameterExpression(this.blockFigure, ParameterKey.DRAW_PORT_LABEL) == null) {
      return;
    }
    ParameterElements.setParameterExpression(this.blockFigure, ParameterKey.DRAW_PORT_LABEL, String.valueOf(isDrawPortLabel));
    this.blockFigure.invalidate();
  }
}

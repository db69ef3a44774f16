/*
 * Draws a BLInput block as a bullet shape with one flat side and one rounded side, labelled "in"
 * followed by the port-number expression. Before drawing, the figure enlarges itself to fit the
 * label. The fill colour and line width show the error state first, then the selection state. The
 * horizontal-reflection flag decides which side is rounded, and the text is nudged 6 pixels toward
 * the flat side. The drawing order is fill, text, resize points and then the border. At the end,
 * the default foreground and background colours are put back on the graphics context.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLInput}の視覚表現を提供するクラス．
 */
public class BLInputFigure extends RectangleBlockFigure {

  /**
   * インスタンスを生成する．
   * 
   * @param block 入力ポート
   */
  public BLInputFigure(final BlockModel block) {
    super(block);
    // This is only the starting size; drawBlock widens or heightens the figure whenever the label
    // needs more room.
    this.setSize(40, 25);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void drawBlock(final GraphicsAdapter gc) {

    // 定数 "in" あるいは "in 入力ポート番号" を表示．

    String name = "in"; //$NON-NLS-1$

    // With no referenced block the label is just "in"; otherwise the raw parameter expression is
    // appended as typed, not its evaluated value.
    if (this.getRefBlock() != null) {
      // 入力ポートの順番
      name += " " + ParameterElements.getParameterExpression(this.getRefBlock(), ParameterKey.INPUT_NUMBER); //$NON-NLS-1$
    }

    final Point nameSize = gc.textExtent(name);

    // The minimum width is the label width plus 16, and the minimum height is 1.5 times the label
    // height in integer arithmetic. For a 30×12 label this gives 46×18, so a 40×25 figure widens
    // to 46 and keeps its height of 25.
    final int minimumWidth = nameSize.x + 16;
    this.setMinWidth(minimumWidth);
    if (minimumWidth > this.getWidth()) {
      this.setWidth(minimumWidth);
    }

    final int minimumHeight = nameSize.y * 3 / 2;
    this.setMinHeight(minimumHeight);
    if (minimumHeight > this.getHeight()) {
      this.setHeight(minimumHeight);
    }

    // 状態(正しいか，壊れているか)を表示
    if (this.getRefBlock() != null && this.getRefBlock().getStateLevel() == Status.Level.ERROR) {
      // ブロックがエラー状態のとき
      gc.setBackgroundInfo(ColorUtil.ERROR);
      // The error state is checked first, so a selected block that is in error is still shown in
      // the error colour.
      gc.setLineWidth(2);
    } else if (this.isSelected()) {
      // ブロックが選択されたとき
      gc.setBackgroundInfo(ColorUtil.SELECTED);
      gc.setLineWidth(2);
    } else {
      // ブロックがなにも選択されていないとき
      gc.setBackgroundInfo(backgroundColor);
      gc.setLineWidth(1);
    }

    // 背景描画
    if (isHorizontalReflect()) {
      // Reflected case: the arc from 90° sweeping 180° fills the left half of the ellipse, and the
      // rectangle fills the right half, which leaves the right side flat.
      gc.fillArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), 90, 180);
      gc.fillRectangle(Figures.getLeftX(this) + this.getWidth() / 2, Figures.getTopY(this), this.getWidth() / 2, this.getHeight());
    } else {
      // Normal case: the arc from -90° sweeping 180° fills the right half of the ellipse, and the
      // rectangle covers the left half, which leaves the left side flat.
      gc.fillArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), -90, 180);
      gc.fillRectangle(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth() / 2, this.getHeight());
    }

    gc.setForegroundInfo(foregroundColor);

    // 文字列描画
    if (isHorizontalReflect()) {
      // The label is centred and then shifted 6 pixels to the right, toward the flat side, away
      // from the rounded end.
      gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - nameSize.x) / 2 + 6, Figures.getTopY(this) + (this.getHeight() - nameSize.y) / 2);
    } else {
      // The label is shifted 6 pixels to the left here, again toward the flat side, which is on
      // the left in this orientation.
      gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - nameSize.x) / 2 - 6, Figures.getTopY(this) + (this.getHeight() - nameSize.y) / 2);
    }

    // 選択されている時にはResizePointを描画する．
    if (this.isSelected()) {
      drawResizePoint(gc);
    }

    gc.setForegroundInfo(borderColor);

    // 境界線描画
    if (isHorizontalReflect()) {
      // The border is a half arc plus three straight lines: the flat right edge and the top and
      // bottom edges from the middle to the right.
      gc.drawArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), 90, 180);
      gc.drawLine(Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this), Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this)
        + this.getHeight());
      gc.drawLine(Figures.getLeftX(this) + this.getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this));
      gc.drawLine(Figures.getLeftX(this) + this.getWidth() / 2, Figures.getTopY(this) + this.getHeight(), Figures.getLeftX(this) + this.getWidth(), Figures
        .getTopY(this)
        + this.getHeight());
    } else {
      // This border mirrors the reflected one: the right half arc, the flat left edge, and the top
      // and bottom edges from the left to the middle.
      gc.drawArc(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight(), -90, 180);
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this), Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight());
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this), Figures.getLeftX(this) + this.getWidth() / 2, Figures.getTopY(this));
      gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight(), Figures.getLeftX(this) + this.getWidth() / 2, Figures.getTopY(this)
        + this.getHeight());
    }

    // Resetting the colours stops the next figure drawn with this context from picking up the
    // error, selection or block colours.
    gc.setForegroundInfo(ColorUtil.FORE);
    gc.setBackgroundInfo(ColorUtil.BACK);

  }

}

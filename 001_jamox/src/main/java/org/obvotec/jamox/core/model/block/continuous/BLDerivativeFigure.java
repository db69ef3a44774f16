/*
 * Draws the derivative block as a rectangle with the letter "s" centred in it. The default size is
 * 25 by 25, and the block grows to fit the text before the base rectangle is drawn.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 微分要素ブロックのフィギュアクラス
 * 
 */
public class BLDerivativeFigure extends RectangleBlockFigure {
	/**
	 * 微分要素ブロックフィギュアの生成
	 * 
	 * @param model 対応する微分要素ブロック
	 */
	public BLDerivativeFigure(final BlockModel model) {
		super(model);

		setSize(25, 25);
	}

	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		// ブロックの式文字列の作成
		String name = "s";
		Point s = gc.textExtent(name);

		// 横幅、縦幅を確保
		int minimumWidth = s.x + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		int minimumHeight = s.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		// The base rectangle is drawn after resizing so it uses the final size.
		super.drawBlock(gc);

		// 微分を表す"s"を描画
		gc.setForegroundInfo(foregroundColor);
		// Centred by halving the spare space; e.g. width 25 and text width 8 give an offset of 8.
		gc.drawText(name, Figures.getLeftX(this) + (getWidth() - s.x) / 2, Figures.getTopY(this) + (getHeight() - s.y) / 2);

		gc.setForegroundInfo(ColorUtil.FORE); // 前景色を既定に戻す
		gc.setBackgroundInfo(ColorUtil.BACK); // 背景色を既定に戻す
	}
}

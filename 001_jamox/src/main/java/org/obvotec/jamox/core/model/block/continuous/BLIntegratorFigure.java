/*
 * Draws the integrator block as the fraction "1" over "s" with a horizontal divider. Layout
 * follows the zero-pole figure: drawBlock measures both strings, grows the block to fit them,
 * draws the base rectangle, and then places the numerator just above the middle, the denominator
 * just below and the line across the middle. The default size is 25 by 25.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 積分要素ブロックのフィギュアクラス
 * 
 */
public class BLIntegratorFigure extends RectangleBlockFigure {
	/**
	 * Horizontal inset in pixels of the divider line from each side of the block.
	 */
	private static int DIVIDER_MARGIN = 4;

	/**
	 * 積分要素ブロックフィギュアの生成
	 * 
	 * @param model 積分要素ブロック
	 */
	public BLIntegratorFigure(final BlockModel model) {
		super(model);

		setSize(25, 25);
	}

	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		
		final String numerator = "1";
		final String denominator = "s";
		
		Point numeratorSize = gc.textExtent(numerator);
		Point denominatorSize = gc.textExtent(denominator);
		// 横幅の調整
		int minimumWidth = Math.max(numeratorSize.x, denominatorSize.x) + numeratorSize.y * 4 / 3;
		setMinWidth(minimumWidth);
		if (getWidth() < minimumWidth) {
			setWidth(minimumWidth);
		}

		// 縦幅の調整
		int minimumHeight = numeratorSize.y + denominatorSize.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		// The base rectangle is drawn after resizing so it uses the final size.
		super.drawBlock(gc);

		// 1/s という文字列をブロック中心に描画
		gc.setForegroundInfo(foregroundColor);
		// Numerator bottom sits one pixel above the middle; e.g. top 0, height 29 and text height
		// 12 give y = 14 - 12 - 1 = 1, and the denominator starts at 15.
		gc.drawText(numerator, Figures.getLeftX(this) + getWidth() / 2 - numeratorSize.x / 2, Figures.getTopY(this) + getHeight() / 2
				- numeratorSize.y - 1);
		gc.drawText(denominator, Figures.getLeftX(this) + getWidth() / 2 - denominatorSize.x / 2, Figures.getTopY(this) + getHeight() / 2 + 1);
		// 平行線の描画
		gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth() - DIVIDER_MARGIN,
				Figures.getTopY(this) + getHeight() / 2);

		gc.setForegroundInfo(ColorUtil.FORE); // 前景色を既定に戻す
		gc.setBackgroundInfo(ColorUtil.BACK); // 背景色を既定に戻す
	}
}

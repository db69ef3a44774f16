/*
 * Draws the dynamic-system block as a rectangle with three lines of text centred in it. drawBlock
 * first measures the strings and enlarges the figure when the text would not fit. It then lets the
 * superclass draw the rectangle, writes the three lines in the figure's foreground colour, and
 * restores the shared default colours.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLContinuousDynamicSystem} のFigureクラスです。
 */
public class BLContinuousDynamicSystemFigure extends RectangleBlockFigure { 

	/**
	 * インスタンスを生成します。
	 * @param block ブロック
	 */
	public BLContinuousDynamicSystemFigure(BlockModel block) {
		super(block);
	}

	/**
	 * ブロックを描画します。
	 * @param gc グラフィックコンテキスト
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String string1 = "dx=f(t,x,u)"; //$NON-NLS-1$
		final String string2 = " y=g(t,x,u)"; //$NON-NLS-1$
		final String string3 = "   (Java)  "; //$NON-NLS-1$
		Point extent1 = gc.textExtent(string1);
		Point extent2 = gc.textExtent(string2);
		Point extent3 = gc.textExtent(string3);
		
		// 横幅チェック
		int w = Math.max(Math.max(extent1.x, extent2.x), extent3.x) + 12;
		// The required width is the widest line plus 12; text extents of 60, 55 and 50 give 72.
		// This becomes the minimum width, and the figure grows only when it is narrower. A wider
		// figure keeps its size.
		this.setMinWidth(w);
		if (w > getWidth()) {
			setWidth(w);
		}
		
		// 縦幅チェック
		int h = extent1.y + extent2.y + extent3.y + 6;
		// The height is the three line heights plus 6. With 14-pixel lines this gives 48, which
		// leaves room for the 2-pixel top offset and the 1-pixel gaps used when drawing.
		this.setMinHeight(h);
		if (h > getHeight()) {
			setHeight(h);
		}
		
		// Sizing happens before drawing, so the centring below uses the updated width.
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// Each line is centred at left + width/2 - extent/2. Each line is placed below the
		// previous one with a 1-pixel gap.
		gc.drawText(string1, Figures.getLeftX(this) + this.getWidth() / 2 - extent1.x / 2, Figures.getTopY(this) + 2);
		gc.drawText(string2, Figures.getLeftX(this) + this.getWidth() / 2 - extent2.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1);
		gc.drawText(string3, Figures.getLeftX(this) + this.getWidth() / 2 - extent3.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1 + extent2.y + 1);
		// Colours go back to the shared defaults after this figure has drawn in its own foreground
		// colour.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

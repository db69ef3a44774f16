/*
 * Draws the user-defined dynamic-system block as a rectangle showing the generic state equation,
 * the output equation and a Java marker on three centred lines. It first enlarges the block to fit
 * the text, then lets the base class paint the rectangle and writes the lines from the top edge
 * downward.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLDiscreteDynamicSystem}のグラフィカル要素です．
 */
public class BLDiscreteDynamicSystemFigure extends RectangleBlockFigure {
	/**
	 * インスタンスを生成します．
	 * 
	 * @param block ブロックモデル
	 */
	public BLDiscreteDynamicSystemFigure(BlockModel block) {
		super(block);
	}

	/**
	 * ブロックを描画します．
	 * 
	 * @param gc {@link GraphicsAdapter}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {

		String str1 = "xn=f(k,x,u)"; //$NON-NLS-1$
		String str2 = " y=g(k,x,u)"; //$NON-NLS-1$
		String str3 = "   (Java)  "; //$NON-NLS-1$
		Point ext1 = gc.textExtent(str1);
		Point ext2 = gc.textExtent(str2);
		Point ext3 = gc.textExtent(str3);
		// The width is the widest of the three lines plus a 12-pixel margin; the block is only
		// ever widened here, never shrunk.
		int mw = Math.max(Math.max(ext1.x, ext2.x), ext3.x) + 12;

		this.setMinWidth(mw);
		if (mw > this.getWidth()) {
			this.setWidth(mw);
		}

		// The height is three line heights plus 6 pixels: 2 above the first line, 1 between each
		// pair of lines, and 2 left below.
		int mh = ext1.y + ext2.y + ext3.y + 6;

		this.setMinHeight(mh);
		if (mh > this.getHeight()) {
			this.setHeight(mh);
		}

		super.drawBlock(gc);

		// 状態方程式と出力方程式を表示
		gc.setForegroundInfo(this.foregroundColor);
		// The lines stack from 2 pixels below the top edge, each one pixel under the previous
		// line's height, rather than being placed around the centre.
		gc.drawText(str1, Figures.getLeftX(this) + this.getWidth() / 2 - ext1.x / 2, Figures.getTopY(this) + 2);
		gc.drawText(str2, Figures.getLeftX(this) + this.getWidth() / 2 - ext2.x / 2, Figures.getTopY(this) + 2 + ext1.y + 1);
		gc.drawText(str3, Figures.getLeftX(this) + this.getWidth() / 2 - ext3.x / 2, Figures.getTopY(this) + 2 + ext1.y + 1 + ext2.y + 1);

		// 色戻す
		gc.setForegroundInfo(ColorUtil.FORE);
		// Restores the shared default colours for whatever is drawn next.
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

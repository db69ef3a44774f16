/*
 * Draws the descriptor block as a rectangle labelled with its matrix names on two centred lines.
 * Before drawing, it grows the block so the labels fit. It then lets the rectangle base class
 * paint the outline and writes the text on top.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * {@link BLDiscreteDescriptor}のグラフィカル要素です．
 */
public class BLDiscreteDescriptorFigure extends RectangleBlockFigure {
	/**
	 * インスタンスを生成します．
	 * 
	 * @param block ブロックモデル
	 */
	public BLDiscreteDescriptorFigure(BlockModel block) {
		super(block);
	}

	/**
	 * ブロックを描画します．
	 * 
	 * @param gc {@link GraphicsAdapter}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String str1 = "Ed Ad Bd"; //$NON-NLS-1$
		String str2 = "   Cd Dd"; //$NON-NLS-1$
		Point ext1 = gc.textExtent(str1);
		Point ext2 = gc.textExtent(str2);
		// The width is the wider line plus a 10-pixel margin. For example, extents of 60 and 48
		// give a minimum width of 70, and the block is widened only if it is currently narrower.
		int mw = Math.max(ext1.x, ext2.x) + 10;

		this.setMinWidth(mw);
		if (mw > this.getWidth()) {
			this.setWidth(mw);
		}

		// The height is the two line heights plus 5 pixels of spacing.
		int mh = ext1.y + ext2.y + 5;

		this.setMinHeight(mh);
		if (mh > this.getHeight()) {
			this.setHeight(mh);
		}

		super.drawBlock(gc);

		// 係数行列の名前を表示
		gc.setForegroundInfo(this.foregroundColor);
		// The first line ends one pixel above the vertical centre and the second starts one pixel
		// below it. Each line is centred horizontally by subtracting half its width from the
		// middle.
		gc.drawText(str1, Figures.getLeftX(this) + this.getWidth() / 2 - ext1.x / 2, Figures.getTopY(this) + this.getHeight() / 2 - ext1.y - 1);
		gc.drawText(str2, Figures.getLeftX(this) + this.getWidth() / 2 - ext2.x / 2, Figures.getTopY(this) + this.getHeight() / 2 + 1);

		// 色戻す
		gc.setForegroundInfo(ColorUtil.FORE);
		// Resets the shared colours so that later drawing does not inherit this block's
		// foreground.
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

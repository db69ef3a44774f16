/*
 * Draws the quantizer block as a 30 by 30 rectangle with crossed axes and a six-step staircase
 * rising from the lower left toward the upper right.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Quantizerを表すGUI
 * 
 */
public class BLQuantizerFigure extends RectangleBlockFigure {
	/**
	 * Figureオブジェクト作成
	 */
	public BLQuantizerFigure(final BlockModel block) {
		super(block);
		setSize(30, 30);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		super.drawBlock(gc);
		// (x-軸を)描く
		gc.setForegroundInfo(this.foregroundColor);
		gc.drawLine(Figures.getLeftX(this), getCenterY(), Figures.getRightX(this), getCenterY());
		gc.drawLine(getCenterX(), Figures.getTopY(this), getCenterX(), Figures.getTopY(this) + getHeight());
		// 階段を描く
		final int xStep = getWidth() / 8;
		// Integer division gives 30/8 = 3, so each step is 3 pixels wide and 3 high.
		final int yStep = getHeight() / 8;
		final int px = Figures.getLeftX(this) + 3;
		// The staircase starts 3 pixels in from the left and 5 up from the bottom, at (L+3, T+25)
		// for height 30.
		final int py = Figures.getTopY(this) + getHeight() - 5;
		// Each pass draws one tread and one riser. With the numbers above, i = 0 goes (L+3, T+25)
		// → (L+6, T+25) → (L+6, T+22), and i = 5 ends at (L+21, T+7).
		for (int i = 0; i < 6; i++) {
			gc.drawPolyline(new int[] { px + xStep * i, py - yStep * i, px + xStep * (i + 1), py - yStep * i, px + xStep * (i + 1), py - yStep * (i + 1) });
		}
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

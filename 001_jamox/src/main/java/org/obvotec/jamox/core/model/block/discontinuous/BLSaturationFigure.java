/*
 * Draws the saturation block as a 30 by 30 rectangle with a clipped-ramp polyline and a horizontal
 * center line. Unlike the other figures in this package, it draws no vertical axis.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Saturation を表すGUI．
 * 
 */
public class BLSaturationFigure extends RectangleBlockFigure {
	/**
	 * Figureオブジェクト作成
	 */
	public BLSaturationFigure(final BlockModel block) {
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
		// Flattened x, y pairs for size 30 with left L and top T: (L, T+22), (L+10, T+22), (L+20,
		// T+7), (L+30, T+7). Integer division turns 30*3/4 into 22 and 30/4 into 7.
		final int[] apecPoint = { Figures.getLeftX(this), Figures.getTopY(this) + getHeight() * 3 / 4, Figures.getLeftX(this) + getWidth() / 3, Figures.getTopY(this) + getHeight() * 3 / 4,
		        Figures.getLeftX(this) + getWidth() * 2 / 3, Figures.getTopY(this) + getHeight() / 4, Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 4 };

		// The two flat ends are the lower and upper limits, and the middle segment is the
		// unclipped ramp.
		gc.drawPolyline(apecPoint);

		// Horizontal line at T+15 for height 30, computed from the top edge rather than
		// getCenterY.
		gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2);

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

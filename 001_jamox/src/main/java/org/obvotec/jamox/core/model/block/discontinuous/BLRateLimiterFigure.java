/*
 * Draws the rate-limiter block as a 30 by 30 rectangle with crossed axes and one steep line. The
 * line stands for the bounded slope of the output.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Rate Limiterを表すGUI
 * 
 */
public class BLRateLimiterFigure extends RectangleBlockFigure {
	/**
	 * Figureオブジェクト作成
	 */
	public BLRateLimiterFigure(final BlockModel block) {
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
		// With width 30 the line rises from (L+6, bottom) to (L+24, top), since 30*1/5 = 6 and
		// 30*4/5 = 24. The start uses Figures.getBottomY, while the end uses the top edge.
		gc.drawLine(Figures.getLeftX(this) + getWidth() * 1 / 5, Figures.getBottomY(this), Figures.getLeftX(this) + getWidth() * 4 / 5, Figures.getTopY(this));
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws the hit-crossing block as a 30 by 30 rectangle. It shows a horizontal axis, a diagonal
 * from bottom-left to top-right, and a vertical double-headed arrow through the middle. Arrowheads
 * are drawn as three-point polylines whose arrays hold flattened x, y pairs.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Hit CrossingをGUIにする．
 * 
 */
public class BLHitCrossingFigure extends RectangleBlockFigure {
	/**
	 * Figureオブジェクト作成
	 */
	public BLHitCrossingFigure(final BlockModel block) {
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
		// The diagonal spans the whole box, from (left, top+height) to (left+width, top).
		gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this) + getHeight(), Figures.getLeftX(this) + getWidth(), Figures.getTopY(this));
		// With height 30 the vertical shaft runs from T+5 to T+25, leaving 5 pixels of margin at
		// each end for the arrowheads.
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + 5, Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight() - 5);
		// The points (cx-3, T+8), (cx, T+5), (cx+3, T+8) form an upward chevron whose tip meets
		// the top of the shaft.
		gc.drawPolyline(new int[] { getCenterX() - 3, Figures.getTopY(this) + 8, getCenterX(), Figures.getTopY(this) + 5, getCenterX() + 3, Figures.getTopY(this) + 8 });
		// This mirrors the top chevron: (cx-3, T+22), (cx, T+25), (cx+3, T+22) point down to the
		// bottom end of the shaft when height is 30.
		gc.drawPolyline(new int[] { getCenterX() - 3, Figures.getTopY(this) + getHeight() - 8, getCenterX(), Figures.getTopY(this) + getHeight() - 5, getCenterX() + 3,
		        Figures.getTopY(this) + getHeight() - 8 });
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);

	}
}

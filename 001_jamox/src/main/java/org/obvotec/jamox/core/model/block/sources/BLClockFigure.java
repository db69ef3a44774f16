/*
 * Draws the clock block as a 30 by 30 oval with an L-shaped pair of hands inside.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.OvalBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * クロックを表す図です．
 */
public class BLClockFigure extends OvalBlockFigure {

	/**
	 * コンストラクタです．
	 * 
	 * @param block
	 */
	public BLClockFigure(BlockModel block) {
		super(block);
		setSize(30, 30);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		super.drawBlock(gc);
		gc.setForegroundInfo(foregroundColor);
		// The three points are the top centre 2 px below the edge, the centre, and the right edge
		// less 2 px; for a 30 by 30 figure at (0,0) they are (15,2), (15,15) and (28,15).
		gc.drawPolyline(new int[] {
				Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + 2, Figures.getLeftX(this) + getWidth() / 2,
				Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth() - 2,
				Figures.getTopY(this) + getHeight() / 2 });
		// Restores the shared default colours so that later drawing does not inherit this figure's
		// foreground.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

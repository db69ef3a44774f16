/*
 * Draws the ground block as a 30 by 30 rectangle containing the earth symbol: a stem with three
 * bars that shrink as they go down.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * グランドを表す図です．
 */
public class BLGroundFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタです．
	 * @param block
	 */
	public BLGroundFigure(BlockModel block) {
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

		// The stem runs from the top edge down to the middle; in a 30 by 30 figure at (0,0), it
		// runs at x 15 from y 0 to y 15.
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + getWidth() / 2,
				Figures.getTopY(this) + getWidth() / 2);
		// The bars are 18, 12 and 6 px wide, placed 0, 4 and 9 px below the middle; for the 30 by
		// 30 figure they span x 6 to 24, 9 to 21 and 12 to 18.
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2 - 9, Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this)
				+ getWidth() / 2 + 9, Figures.getTopY(this) + getHeight() / 2);
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2 - 6, Figures.getTopY(this) + getHeight() / 2 + 4, Figures.getLeftX(this)
				+ getWidth() / 2 + 6, Figures.getTopY(this) + getHeight() / 2 + 4);
		// The last and shortest bar is drawn 2 px thick, and the width is set back to 1 afterwards
		// so that later drawing is not affected.
		gc.setLineWidth(2);
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2 - 3, Figures.getTopY(this) + getHeight() / 2 + 9, Figures.getLeftX(this)
				+ getWidth() / 2 + 3, Figures.getTopY(this) + getHeight() / 2 + 9);
		gc.setLineWidth(1);

		// Restores the shared default colours after the symbol is drawn.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

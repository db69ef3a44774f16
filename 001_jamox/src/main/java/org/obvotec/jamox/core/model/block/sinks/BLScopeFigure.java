/*
 * Draws the scope block as the superclass rectangle with an inner frame across its upper half.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * <code>BLScopeFigure</code>
 *
 */
public class BLScopeFigure extends RectangleBlockFigure {

	/**
	 * constructor
	 *
	 * @param blockModel the reference block
	 */
	public BLScopeFigure(BlockModel blockModel) {
		super(blockModel);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		super.drawBlock(gc);

		gc.setForegroundInfo(this.foregroundColor);
		// The frame is inset 4 units on the left and right and 2 from the top, and is half the
		// block's height; a 40 by 30 block gets a 32 by 15 frame.
		gc.drawRectangle(Figures.getLeftX(this) + 4, Figures.getTopY(this) + 2, this.getWidth() - 8, this.getHeight() / 2);

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

}

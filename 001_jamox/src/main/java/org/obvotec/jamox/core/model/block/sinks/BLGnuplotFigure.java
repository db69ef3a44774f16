/*
 * Draws the gnuplot block as the base rectangle with an inner frame inset 4 pixels across its
 * upper half.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

public class BLGnuplotFigure extends RectangleBlockFigure {

	public BLGnuplotFigure(final BlockModel parent) {
		super(parent);
		setSize(30, 40);
		setMinSize(25, 30);
	}


	@Override
	protected void drawBlock(final GraphicsAdapter adapter) {
		super.drawBlock(adapter);

		adapter.setForegroundInfo(this.foregroundColor);
		// At the default 30x40 size the frame is 22 by 16 pixels.
		adapter.drawRectangle(Figures.getLeftX(this) + 4, Figures.getTopY(this) + 4, getWidth() - 8, getHeight() / 2 - 4);
		adapter.setForegroundInfo(ColorUtil.FORE);
		adapter.setBackgroundInfo(ColorUtil.BACK);
	}

}

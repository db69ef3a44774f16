/*
 * Draws the continuous sink block as two message texts, stacked around the vertical middle and
 * centred horizontally, and enlarges the figure when the texts would not fit.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLContinuousSinkFigure extends RectangleBlockFigure {

	public BLContinuousSinkFigure(final BlockModel parent) {
		super(parent);
	}


	@Override
	protected void drawBlock(final GraphicsAdapter adapter) {
		final String topText = Messages.getString("BLContinuousSinkFigure.0");
		final String bottomText = Messages.getString("BLContinuousSinkFigure.1");

		final Point topExt = adapter.textExtent(topText);
		final Point bottomExt = adapter.textExtent(bottomText);

		// Width is the wider text plus 4 and height is both text heights plus 5; texts of 30x12
		// and 20x12 give a minimum of 34 by 29. The figure only grows to this, never shrinks.
		final int minWidth = Math.max(topExt.x, bottomExt.x) + 4;
		setMinWidth(minWidth);
		if (minWidth > getWidth()) {
			setWidth(minWidth);
		}
		final int minHeight = topExt.y + bottomExt.y + 5;
		setMinHeight(minHeight);
		if (minHeight > getHeight()) {
			setHeight(minHeight);
		}
		super.drawBlock(adapter);

		adapter.setForegroundInfo(this.foregroundColor);
		// The top line ends 1 pixel above the middle and the bottom line starts 1 pixel below it.
		adapter.drawText(topText, Figures.getLeftX(this) + (getWidth() - topExt.x) / 2, Figures.getTopY(this) + getHeight() / 2 - topExt.y - 1);
		adapter.drawText(bottomText, Figures.getLeftX(this) + (getWidth() - bottomExt.x) / 2, Figures.getTopY(this) + getHeight() / 2 + 1);
		// Puts the adapter colours back to the defaults for whatever is drawn next.
		adapter.setForegroundInfo(ColorUtil.FORE);
		adapter.setBackgroundInfo(ColorUtil.BACK);
	}

}

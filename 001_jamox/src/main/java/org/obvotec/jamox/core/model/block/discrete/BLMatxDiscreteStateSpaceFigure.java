/*
 * Draws the block as a rectangle labelled with three centred lines of text. Before drawing, it
 * grows the figure so the widest and the stacked lines fit.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLMatxDiscreteStateSpaceFigure extends RectangleBlockFigure {

	public BLMatxDiscreteStateSpaceFigure(BlockModel block) {
		super(block);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String stateEquationString = "Ad Bd"; //$NON-NLS-1$
		final String outputEquationString = "Cd Dd"; //$NON-NLS-1$
		final String languageString = "(MaTX)"; //$NON-NLS-1$
		final Point p1 = gc.textExtent(stateEquationString);
		final Point p2 = gc.textExtent(outputEquationString);
		final Point p3 = gc.textExtent(languageString);

		// Widest label plus a 10-pixel margin; widths 30, 32 and 40 give 50.
		final int minimumWidth = Math.max(Math.max(p1.x, p2.x), p3.x) + 10;
		this.setMinWidth(minimumWidth);
		if(minimumWidth > this.getWidth()) {
			this.setWidth(minimumWidth);
		}

		// Three heights plus 6 pixels: 2 above, 1 between each pair, 2 below.
		final int minimumHeight = p1.y + p2.y + p3.y + 6;
		this.setMinHeight(minimumHeight);
		if(minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}

		// Size is settled before the rectangle is drawn, so the frame uses the enlarged bounds.
		super.drawBlock(gc);

		gc.setForegroundInfo(this.foregroundColor);
		// Each label is centred horizontally; each line starts one pixel below the previous one.
		gc.drawText(stateEquationString, Figures.getLeftX(this) + (this.getWidth() - p1.x) / 2, Figures.getTopY(this) + 2);
		gc.drawText(outputEquationString, Figures.getLeftX(this) + (this.getWidth() - p2.x) / 2, Figures.getTopY(this) + 2 + p1.y + 1);
		gc.drawText(languageString, Figures.getLeftX(this) + (this.getWidth() - p3.x) / 2, Figures.getTopY(this) + 2 + p1.y + 1 + p2.y + 1);

		// Colours are reset to the shared defaults after the labels are drawn.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

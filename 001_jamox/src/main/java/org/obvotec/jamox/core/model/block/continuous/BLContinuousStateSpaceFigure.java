/*
 * Draws a rectangular block labelled "A B" above its horizontal midline and "C D" below it. Before
 * drawing, the figure grows to fit both labels, raising both its minimum size and, where smaller,
 * its current size. The rectangle is drawn by the superclass, and then the text is drawn on top in
 * the figure's foreground colour.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLContinuousStateSpaceFigure extends RectangleBlockFigure {

	public BLContinuousStateSpaceFigure(BlockModel block) {
		super(block);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {

		String stateEquationString = "A B";
		String outputEquationString = "C D";
		Point stateEquationStringPoint = gc.textExtent(stateEquationString);
		Point outputEquationStringPoint = gc.textExtent(outputEquationString);

		// The minimum width is the wider label plus 4 pixels on each side. For example, labels 20
		// and 22 pixels wide give 22 + 8 = 30.
		int minimumWidth = Math.max(stateEquationStringPoint.x, outputEquationStringPoint.x) + 4 * 2;
		this.setMinWidth(minimumWidth);
		// The figure only grows here and never shrinks, so a block the user has enlarged keeps its
		// size.
		if (minimumWidth > this.getWidth()) {
			this.setWidth(minimumWidth);
		}

		int minimumHeight = stateEquationStringPoint.y + outputEquationStringPoint.y + 1 * 5;
		this.setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}

		// The rectangle is drawn first so that the labels painted afterwards are not covered.
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// The first label ends 1 pixel above the vertical centre and the second starts 1 pixel
		// below it, which leaves a 2-pixel gap around the midline.
		gc.drawText(stateEquationString, Figures.getLeftX(this) + this.getWidth() / 2 - stateEquationStringPoint.x / 2, Figures.getTopY(this) + this.getHeight() / 2
				- stateEquationStringPoint.y - 1);
		gc.drawText(outputEquationString, Figures.getLeftX(this) + this.getWidth() / 2 - outputEquationStringPoint.x / 2, Figures.getTopY(this) + this.getHeight() / 2 + 1);
		// The adapter's colours are reset to the shared defaults so later drawing does not inherit
		// this figure's foreground.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

}

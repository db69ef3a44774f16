/*
 * Draws the discrete state-space block as a rectangle with "Ad Bd" above "Cd Dd", both centred.
 * Before drawing, it raises the block's minimum and current size so both lines fit.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLDiscreteStateSpaceFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタ
	 * 
	 * @param model 添付モデル
	 */
	public BLDiscreteStateSpaceFigure(BlockModel model) {
		super(model);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String stateEquationString = "Ad Bd"; //$NON-NLS-1$
		final String outputEquationString = "Cd Dd"; //$NON-NLS-1$

		final Point p1 = gc.textExtent(stateEquationString);
		final Point p2 = gc.textExtent(outputEquationString);

		// Ten pixels of padding on the wider line: with text widths 40 and 36 the minimum width is
		// 50, and a block only 45 wide is widened to 50.
		final int minimumWidth = Math.max(p1.x, p2.x) + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		// Room for both lines plus five pixels; the minimum is recorded even when the block is
		// already taller.
		final int minimumHeight = p1.y + p2.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		super.drawBlock(gc);
		gc.setForegroundInfo(foregroundColor);
		// The state line ends one pixel above the vertical centre and the output line starts one
		// pixel below it, so the pair sits centred with a two-pixel gap.
		gc.drawText(stateEquationString, Figures.getLeftX(this) + getWidth() / 2 - p1.x / 2, Figures.getTopY(this) + getHeight() / 2 - p1.y - 1);
		gc.drawText(outputEquationString, Figures.getLeftX(this) + getWidth() / 2 - p2.x / 2, Figures.getTopY(this) + getHeight() / 2 + 1);
		// Colours are reset to the shared defaults so later drawing does not inherit this block's
		// foreground colour.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

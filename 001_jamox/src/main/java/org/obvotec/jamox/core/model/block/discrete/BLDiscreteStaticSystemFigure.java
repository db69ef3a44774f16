/*
 * Draws the static-system block as a rectangle showing "y=f(k,u)" above " (Java) ", each centred
 * horizontally. Before drawing, it grows the block's minimum and current size to fit both lines.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLDiscreteStaticSystemFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタ
	 * 
	 * @param model 添付モデル
	 */
	public BLDiscreteStaticSystemFigure(BlockModel model) {
		super(model);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String equationString = "y=f(k,u)"; //$NON-NLS-1$
		final String javaString = " (Java) "; //$NON-NLS-1$

		final Point p1 = gc.textExtent(equationString);
		final Point p2 = gc.textExtent(javaString);

		// Twelve pixels of padding on the wider line: with text widths 50 and 44 the minimum width
		// is 62.
		final int minimumWidth = Math.max(p1.x, p2.x) + 12;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		// Two line heights plus five pixels; the current height grows only when it is smaller than
		// this.
		final int minimumHeight = p1.y + p2.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		super.drawBlock(gc);
		gc.setForegroundInfo(foregroundColor);
		// The text is anchored to the top edge, not the centre: the first line starts two pixels
		// below the top and the second starts two pixels below the first line's height.
		gc.drawText(equationString, Figures.getLeftX(this) + getWidth() / 2 - p1.x / 2, Figures.getTopY(this) + 2);
		gc.drawText(javaString, Figures.getLeftX(this) + getWidth() / 2 - p2.x / 2, Figures.getTopY(this) + 2 + p1.y + 2);
		// Colours are restored to the shared defaults after the labels are drawn.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

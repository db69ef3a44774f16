/*
 * Draws the user-function block as a rectangle, initially 40x40, labelled with the fixed text
 * f(t,u) whatever expression the block holds.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 外部MM関数を用いた任意数学関数ブロックの図です.
 * <p>
 * 
 */
public class BLMatxFunctionFigure extends RectangleBlockFigure {

	/**
	 * ブロック図を生成します.
	 * 
	 * @param block ブロックモデル
	 */
	public BLMatxFunctionFigure(final BlockModel block) {
		super(block);
		setSize(40, 40);
	}

	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		final String name = "f(t,u)"; //$NON-NLS-1$
		final Point p = gc.textExtent("f(t,u)"); //$NON-NLS-1$
		// The minimum size is the label extent plus 10 wide and 5 high; for example, a 30x12 label
		// needs 40x17, so it grows the initial 40x40 figure only if it is larger than that.
		final int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) {
			setWidth(minimumWidth);
		}
		int minimumHeight = p.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			setHeight(minimumHeight);
		}

		super.drawBlock(gc);


		gc.setForegroundInfo(this.foregroundColor);
		// Centres the label using half the spare width and height, rounded down by integer
		// division.
		gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
		gc.setForegroundInfo(ColorUtil.FORE);

		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

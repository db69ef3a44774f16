/*
 * Draws the rounding-function block as a rectangle labelled with the function text of its block,
 * growing the figure until the label fits. drawBlock measures the text, raises the minimum and
 * current size, lets the superclass draw, then centres the label and restores the default colours.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * <code>BLRoundingFunction</code>の図です.
 *
 */
public class BLRoundingFunctionFigure extends RectangleBlockFigure {

	/**
	 * {@link BLRoundingFunction}の図を生成します．
	 * 
	 * @param block ブロックモデル
	 */
	public BLRoundingFunctionFigure(BlockModel block) {
		super(block);
		setSize(40, 40);
	}

	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		// Fallback label for a figure with no referenced block, so it can still be measured and
		// drawn.
		String text = "floor(u)"; //$NON-NLS-1$
		if (this.getRefBlock() != null) {
			text = ((BLRoundingFunction) this.getRefBlock()).getFunction();
		}

		Point p = gc.textExtent(text);
		// Padding is 10 pixels wide and 5 high: text measuring 50x12 on a 40x40 figure gives a
		// minimum of 60x17, widens the figure to 60 and leaves the height at 40.
		setMinWidth(p.x + 10);
		setMinHeight(p.y + 5);
		if (p.x + 10 > this.getWidth()) {
			this.setWidth(p.x + 10);
		}
		if (p.y + 5 > this.getHeight()) {
			this.setHeight(p.y + 5);
		}
		// Runs after the resize, so the superclass drawing sees the updated width and height.
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// Centres the text: with width 60 and text width 50 it starts (60-50)/2 = 5 pixels from
		// the left edge.
		gc.drawText(text, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
		// Resets the shared graphics colours so later drawing does not inherit this figure's
		// colour.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

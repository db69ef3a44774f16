/*
 * Draws the MaTX static system block as a rectangle labeled with "y=f(t,u)" and a "(MaTX)"
 * subtitle beneath it. On each draw it measures both labels, raises the minimum size and grows the
 * block when the text would not fit, then centers the two lines and restores default colors.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 連続時間スタティックシステム（MaTX）のブロック図形。
 */
public class BLMatxContinuousStaticSystemFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタ。
	 * 
	 * @param block ブロック
	 */
	public BLMatxContinuousStaticSystemFigure(BlockModel block) {
		super(block);
		// Starts at 40 by 40; drawBlock may enlarge it but never shrinks it.
		setSize(40, 40);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String equationText = "y=f(t,u)"; //$NON-NLS-1$
		String subtitleText = " (MaTX) "; //$NON-NLS-1$

		Point equationExtent = gc.textExtent(equationText);
		Point subtitleExtent = gc.textExtent(subtitleText);
		// Width is the wider label plus 8 pixels of padding: extents of 50 and 42 give a width of
		// 58.
		int w = Math.max(equationExtent.x, subtitleExtent.x) + 8;
		setMinWidth(w);
		if (w > this.getWidth()) {
			setWidth(w);
		}
		int h = equationExtent.y + subtitleExtent.y + 5;
		setMinHeight(h);
		if (h > this.getHeight()) {
			setHeight(h);
		}

		// The rectangle is drawn first so the labels appear on top of it.
		super.drawBlock(gc);

		gc.setForegroundInfo(this.foregroundColor);
		// Each line is centered horizontally; the equation starts 2 pixels from the top and the
		// subtitle sits 2 pixels below it.
		gc.drawText(equationText, Figures.getLeftX(this) + (this.getWidth() - equationExtent.x) / 2, Figures.getTopY(this) + 2);
		gc.drawText(subtitleText, Figures.getLeftX(this) + (this.getWidth() - subtitleExtent.x) / 2, Figures.getTopY(this) + 2 + equationExtent.y + 2);

		// Colors are reset to the defaults so later drawing is not affected by this block's
		// foreground color.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

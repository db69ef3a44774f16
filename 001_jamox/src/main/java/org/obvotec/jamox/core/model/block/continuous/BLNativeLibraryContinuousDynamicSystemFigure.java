/*
 * Draws the native library continuous dynamic block as a rectangle holding three centered text
 * lines. On each draw it measures the lines, sets the minimum size from them, grows the block when
 * the text would not fit, draws the rectangle, then the text, and finally restores default colors.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 連続時間ダイナミカルシステム（ネイティブライブラリ）ブロックの図形。
 * 
 */
public class BLNativeLibraryContinuousDynamicSystemFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタ。
	 * 
	 * @param block ブロック
	 */
	public BLNativeLibraryContinuousDynamicSystemFigure(BlockModel block) {
		super(block);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String line1Text = "NativeLibrary"; //$NON-NLS-1$
		String line2Text = "  Continuous  "; //$NON-NLS-1$
		String line3Text = "   Dynamic    "; //$NON-NLS-1$
		Point line1Extent = gc.textExtent(line1Text);
		Point line2Extent = gc.textExtent(line2Text);
		Point line3Extent = gc.textExtent(line3Text);
		// Width is the widest of the three lines plus 12 pixels; lines of 80, 70 and 64 give 92.
		int w = Math.max(Math.max(line1Extent.x, line2Extent.x), line3Extent.x) + 12;
		setMinWidth(w);
		if (w > this.getWidth()) {
			setWidth(w);
		}
		// Height is the sum of the three line heights plus 6 pixels, covering the 2-pixel top
		// margin and 1-pixel gaps between lines.
		int h = line1Extent.y + line2Extent.y + line3Extent.y + 6;
		setMinHeight(h);
		if (h > this.getHeight()) {
			setHeight(h);
		}

		// The rectangle is drawn before the text so the labels stay visible.
		super.drawBlock(gc);

		gc.setForegroundInfo(this.foregroundColor);
		// Centering uses integer halves: width 92 with an 80-pixel line starts 46 - 40 = 6 pixels
		// from the left edge.
		gc.drawText(line1Text, Figures.getLeftX(this) + this.getWidth() / 2 - line1Extent.x / 2, Figures.getTopY(this) + 2);
		// Each following line starts one pixel below the bottom of the previous line.
		gc.drawText(line2Text, Figures.getLeftX(this) + this.getWidth() / 2 - line2Extent.x / 2, Figures.getTopY(this) + 2 + line1Extent.y + 1);
		gc.drawText(line3Text, Figures.getLeftX(this) + this.getWidth() / 2 - line3Extent.x / 2, Figures.getTopY(this) + 2 + line1Extent.y + 1 + line2Extent.y + 1);
		// Default colors are restored so later drawing does not inherit this block's foreground.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

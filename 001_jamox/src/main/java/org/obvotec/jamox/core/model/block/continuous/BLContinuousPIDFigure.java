/*
 * Draws the PID block as a rectangle with the label PID(s) centred inside. The figure is first
 * enlarged if the label would not fit.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * ContinuousPID のFigureです。
 */
public class BLContinuousPIDFigure extends RectangleBlockFigure { 

	/**
	 * インスタンスを生成します。
	 * @param block ブロック
	 */
	public BLContinuousPIDFigure(BlockModel block) {
		super(block);
	}

	/**
	 * ブロックを描画します。
	 * @param gc グラフィックコンテキスト
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final String pidStr = "PID(s)"; //$NON-NLS-1$
		Point pidStrPoint = gc.textExtent(pidStr);

		// 横幅チェック
		int w = pidStrPoint.x + 8;
		// The minimum width is the label width plus 8. The figure widens only when it is narrower
		// than that.
		this.setMinWidth(w);
		if (w > getWidth()) {
			setWidth(w);
		}
		
		// 縦幅チェック
		int h = pidStrPoint.y + 5;
		// The minimum height is the label height plus 5; for example, a 40x14 label needs a 48x19
		// figure.
		this.setMinHeight(h);
		if (h > getHeight()) {
			setHeight(h);
		}
		super.drawBlock(gc);
		// The label is centred both ways: x at left + width/2 - textWidth/2, and y at top +
		// (height - textHeight)/2.
		gc.drawText(pidStr, Figures.getLeftX(this) + this.getWidth() / 2 - pidStrPoint.x / 2, Figures.getTopY(this) + (this.getHeight() - pidStrPoint.y) / 2);
		// Restores the shared default colours after drawing.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws a rectangular block showing "y=f(t,u)" with " (Java) " beneath it, both centred
 * horizontally and stacked from the top edge. The figure first enlarges its minimum and current
 * size to fit both texts, then draws the rectangle and the labels.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLContinuousStaticSystemFigure extends RectangleBlockFigure {

	public BLContinuousStaticSystemFigure(BlockModel block) {
		super(block);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String functionText = "y=f(t,u)";
		String languageText = " (Java) ";
		Point functionTextSize = gc.textExtent(functionText);
		Point languageTextSize = gc.textExtent(languageText);
		// The minimum width is the wider text plus 6 pixels of margin on each side. For example,
		// texts 50 and 40 pixels wide give 62.
		int miniumWidth = Math.max(functionTextSize.x, languageTextSize.x) + 6 * 2;
		this.setMinWidth(miniumWidth);
		if (miniumWidth > this.getWidth()) {
			this.setWidth(miniumWidth);
		}
		int minimumHeight = functionTextSize.y + languageTextSize.y + 1 * 5;
		this.setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}
		
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// The first line starts 2 pixels below the top. The second starts 2 pixels below the first
		// line's height, instead of being placed relative to the block's centre.
		gc.drawText(functionText, Figures.getLeftX(this) + this.getWidth() / 2 - functionTextSize.x / 2, Figures.getTopY(this) + 2);
		gc.drawText(languageText, Figures.getLeftX(this) + this.getWidth() / 2 - languageTextSize.x / 2, Figures.getTopY(this) + 2 + functionTextSize.y + 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

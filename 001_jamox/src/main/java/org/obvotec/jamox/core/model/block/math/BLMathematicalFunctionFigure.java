/*
 * Draws the function block as a rectangle labelled with the block's expression. The rectangle
 * grows to fit the label before its frame is painted, and the text is then centred on it.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * <code>BLMathematicalFunction</code>の図です.
 *
 */
public class BLMathematicalFunctionFigure extends RectangleBlockFigure {

	/**
	 * {@link BLMathematicalFunction}のフィグアを生成する．
	 * 
	 * @param block ブロックモデル
	 */
	public BLMathematicalFunctionFigure(BlockModel block) {
		super(block);
		setSize(40, 40);
	}
	
	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		// Fallback label used when the figure has no referenced block.
		String typeString = "exp(u)"; //$NON-NLS-1$
		if (this.getRefBlock() != null) {
			typeString = ((BLMathematicalFunction) this.getRefBlock()).getFunction();
		}
		
		Point p;
		p = gc.textExtent(typeString);
		// The minimum size is the text extent plus 10 pixels of width and 5 of height, and the
		// figure only grows here, so a larger size is kept. For example, a 30x12 label gives a
		// 40x17 minimum.
		int minimumWidth = p.x + 10; 
		this.setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) {
			this.setWidth(minimumWidth);
		}
		int minimumHeight = p.y + 5; 
		this.setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// Centres the label; for example, a width of 40 and text 30 wide put the text 5 pixels
		// right of the left edge.
		gc.drawText(typeString, Figures.getLeftX(this)
				+ (this.getWidth() - p.x) / 2, Figures.getTopY(this)
				+ (this.getHeight() - p.y) / 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

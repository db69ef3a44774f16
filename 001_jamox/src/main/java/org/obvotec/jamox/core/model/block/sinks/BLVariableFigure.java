/*
 * Draws the variable block as a rectangle showing its variable name centred inside, after
 * enlarging the figure to fit the name.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * <code>BLVariableFigure</code>
 * 
 */
public class BLVariableFigure extends RectangleBlockFigure {

	/**
	 * constructor
	 * 
	 * @param blockModel the reference block
	 */
	public BLVariableFigure(BlockModel blockModel) {
		super(blockModel);
		// The default size is 40 by 40; drawBlock only ever raises the width and height to fit the
		// label.
		this.setSize(40, 40);
	}

	/**
	 * drawBlock
	 * 
	 * @param gc the graphics adapter
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String text = "y"; //$NON-NLS-1$
		if (this.getRefBlock() != null) {
			// The reference block is cast to BLVariable, so this figure expects to be paired with
			// that block type. Without a reference block the label stays "y".
			text = ((BLVariable)this.getRefBlock()).getVariableName();
		}
		Point size = gc.textExtent(text);

		// The padding is 10 units across and 5 down, so a name measuring 30 by 14 needs at least
		// 40 by 19.
		int width = size.x + 10;
		this.setMinWidth(width);
		if (width > this.getWidth()) {
			this.setWidth(width);
		}
		int height = size.y + 5;
		this.setMinHeight(height);
		if (height > this.getHeight()) {
			this.setHeight(height);
		}

		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		// Centring subtracts the text size from the figure size and halves the difference on each
		// axis.
		gc.drawText(text, Figures.getLeftX(this) + (this.getWidth() - size.x) / 2, Figures.getTopY(this) + (this.getHeight() - size.y)
				/ 2);

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

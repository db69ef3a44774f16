/*
 * Draws the MaTX discrete source as a rectangle labelled "y=f(k)", centred, and grows the block
 * when the label needs more room.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * block figure.
 * 
 */
public class BLMatxDiscreteSourceFigure extends RectangleBlockFigure {

	/**
	 * Creates instance
	 * 
	 * @param modelRef Model reference of block
	 */
	public BLMatxDiscreteSourceFigure(BlockModel modelRef) {
		super(modelRef);
		// The default size is 40 by 40. drawBlock may enlarge it later.
		setSize(40, 40);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.model.block.BlockFigure#drawBlock(GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {

		String name = "y=f(k)"; //$NON-NLS-1$

		Point p = gc.textExtent(name);
		// The label needs 10 pixels of horizontal padding and 5 of vertical padding. The size only
		// grows here and is never reduced.
		int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) this.setWidth(minimumWidth);

		int minimumHeight = p.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) this.setHeight(minimumHeight);

        super.drawBlock(gc);
        gc.setForegroundInfo(this.foregroundColor);
		// Centres the label. For example, a block 40 wide with text 30 wide starts the text 5
		// pixels in from the left.
		gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
        // Foreground and background are reset to the shared defaults after drawing.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

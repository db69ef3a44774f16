/*
 * Draws the terminator block as the superclass rectangle containing a horizontal stem from the
 * left edge that ends in a bracket opening to the left.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * <code>BLTerminatorFigure</code>
 *
 */
public class BLTerminatorFigure extends RectangleBlockFigure {

	/**
	 * constructor
	 *
	 * @param blockModel the reference block
	 */
	public BLTerminatorFigure(BlockModel blockModel) {
		super(blockModel);
		// The default size is 30 by 30. At that size the bracket spans x 12 to 25 and y 6 to 24,
		// measured from the top-left corner.
		this.setSize(30, 30);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		super.drawBlock(gc);


		gc.setForegroundInfo(this.foregroundColor);
		// The stem runs at half height from the left edge to 5 units short of the right edge,
		// where it meets the bracket's vertical bar.
		gc.drawLine(Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight() / 2,
				Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + this.getHeight() / 2); // 軸を描き線
		// The vertical bar sits 5 units in from the right edge and stops 6 units short of the top
		// and bottom.
		gc.drawLine(Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + 6,
				Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + this.getHeight() - 6); // 縦の線(右端)
		// Both bracket arms start 3 units left of centre and end at the vertical bar, 6 units in
		// from the top and the bottom.
		gc.drawLine(Figures.getLeftX(this) + this.getWidth()/2 - 3, Figures.getTopY(this) + 6,
				Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + 6); // 横の線(+)
		gc.drawLine(Figures.getLeftX(this) + this.getWidth()/2 - 3, Figures.getTopY(this) + this.getHeight() - 6,
				Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + this.getHeight() - 6); // 横の線(-)

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws the discrete PID block as a rectangle with the label PID(z) centred in it, first enlarging
 * the block so the label fits.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLDiscretePIDFigure extends RectangleBlockFigure {

	public BLDiscretePIDFigure(BlockModel block) {
		super(block);
	}
	
	@Override
	protected void drawBlock( GraphicsAdapter gc ) {

		String str1 = "PID(z)"; //$NON-NLS-1$
		Point ext1 = gc.textExtent(str1);
		// The width is the label width plus an 8-pixel margin. For example, a 40-pixel label gives
		// 48, and the block grows only if it is narrower than that.
		int mw = ext1.x+8;

		this.setMinWidth(mw);
		if ( mw > this.getWidth() ) this.setWidth(mw);

		// The height is the label height plus 5 pixels.
		int mh = ext1.y+5;

		this.setMinHeight(mh);
		if ( mh > this.getHeight() ) this.setHeight(mh);
		
		super.drawBlock(gc);

		// str1 を書く
		gc.drawText(str1, Figures.getLeftX(this) + this.getWidth()/2 - ext1.x/2, Figures.getTopY(this) + (this.getHeight()  - ext1.y)/2);
		// 色戻す
		gc.setForegroundInfo(ColorUtil.FORE); 
		// The background is reset together with the foreground so that later figures start from
		// the default colours.
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws the native discrete source as a rectangle holding three centred text lines. The block is
 * enlarged so that the widest line and all three line heights fit.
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
public class BLNativeLibraryDiscreteSourceFigure extends RectangleBlockFigure{
	
	/**
	 * Creates instance
	 * 
	 * @param modelRef Model reference of this figure
	 */
	public BLNativeLibraryDiscreteSourceFigure(BlockModel modelRef) {
		super(modelRef);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.model.block.BlockFigure#drawBlock(GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		
		String title1 = "Native Library"; //$NON-NLS-1$
		String title2 = "   Discrete   "; //$NON-NLS-1$
		String title3 = "    Source    "; //$NON-NLS-1$

		Point extent1 = gc.textExtent(title1);
		Point extent2 = gc.textExtent(title2);
		Point extent3 = gc.textExtent(title3);

		int minimumWidth = Math.max(Math.max(extent1.x, extent2.x), extent3.x) + 12;
		setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) this.setWidth(minimumWidth);

		// The height is the three line heights plus 6 pixels: 2 above the first line, 1 between
		// each pair of lines, and 2 left below.
		int minimumHeight = extent1.y + extent2.y + extent3.y + 6;
		setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) this.setHeight(minimumHeight);

		super.drawBlock(gc);
        gc.setForegroundInfo(this.foregroundColor);
        
        // Each line is centred on the block's midline. The first line starts 2 pixels below the
        // top.
        gc.drawText(title1, Figures.getLeftX(this) + this.getWidth() / 2 - extent1.x / 2, Figures.getTopY(this) + 2);

        // The second line sits one line height plus 1 pixel below the first.
        gc.drawText(title2, Figures.getLeftX(this) + this.getWidth() / 2 - extent2.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1);

        // The third line is offset by both earlier heights plus two 1-pixel gaps.
        gc.drawText(title3, Figures.getLeftX(this) + this.getWidth() / 2 - extent3.x / 2, Figures.getTopY(this) + 2 + extent1.y + 1 + extent2.y + 1);
        
        // The shared default colours are restored for later drawing.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
    
}

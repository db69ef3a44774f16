/*
 * Draws the continuous source block as a rectangle holding two centred lines of localised text,
 * and enlarges the box to fit them.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 連続時間信号ソースを表す図です．
 */
public class BLContinuousSourceFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタです．
	 * 
	 * @param block
	 */
	public BLContinuousSourceFigure(BlockModel block) {
		super(block);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String upperText = Messages.getString("BLContinuousSourceFigure.0"); //$NON-NLS-1$
		String lowerText = Messages.getString("BLContinuousSourceFigure.1"); //$NON-NLS-1$

		Point upperExtent = gc.textExtent(upperText);
		Point lowerExtent = gc.textExtent(lowerText);
		// The width fits the wider line plus 4 px, and the height fits both lines plus 5 px. For
		// example, extents of 30 by 12 and 40 by 12 give at least 44 by 29. The box only grows.
		int minimumWidth = Math.max(upperExtent.x, lowerExtent.x) + 4;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		int minimumHeight = upperExtent.y + lowerExtent.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		super.drawBlock(gc);
		gc.setForegroundInfo(foregroundColor);
		// The upper line ends 1 px above the vertical centre and the lower line starts 1 px below
		// it, so the pair straddles the middle.
		gc.drawText(upperText, 
				Figures.getLeftX(this) + (getWidth() - upperExtent.x) / 2,
				Figures.getTopY(this) + getHeight() / 2 - upperExtent.y - 1);
		gc.drawText(lowerText, 
				Figures.getLeftX(this) + (getWidth() - lowerExtent.x) / 2,
				Figures.getTopY(this) + getHeight() / 2 + 1);
		// Restores the shared default colours after the text is drawn.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

}

/*
 * Draws the constant block as a rectangle labelled with its value, and enlarges the box to fit
 * that text before drawing the frame.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * 定数を表す図です．
 */
public class BLConstantSourceFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタです．
	 * 
	 * @param block
	 */
	public BLConstantSourceFigure(BlockModel block) {
		super(block);
		setSize(30, 30);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		// When the figure has no block to read from, the label falls back to K.
		String name = "K"; //$NON-NLS-1$
		if (getRefBlock() != null) {
			DoubleMatrix k = ((BLConstantSource) getRefBlock()).getConstant();
			// A 1 by 1 matrix is shown as a bare number with three significant digits; a matrix of
			// any other size uses its own text form with the same format.
			if (k.getRowSize() == 1 && k.getColumnSize() == 1) {
				name = "" + DoubleNumber.toString(k.getDoubleElement(1, 1), "%.3G"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				name = k.toMmString("%.3G"); //$NON-NLS-1$
			}
		}

		Point p = gc.textExtent(name);
		// The minimum size is the text plus 10 px across and 5 px down, and the box only grows,
		// never shrinks. For text of 40 by 12, a 30 by 30 box becomes 50 by 30, and the text sits
		// at left+5, top+9.
		int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		int minimumHeight = p.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		super.drawBlock(gc);
		gc.setForegroundInfo(foregroundColor);
		gc.drawText(name, 
				Figures.getLeftX(this) + (getWidth() - p.x) / 2,
				Figures.getTopY(this) + (getHeight() - p.y) / 2);
		// Restores the shared default colours after the label is drawn.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

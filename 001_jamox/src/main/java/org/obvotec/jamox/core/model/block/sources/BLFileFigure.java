/*
 * Draws the file block as a 40 by 40 rectangle labelled with the last path component of its file
 * name parameter, and grows the box to fit the label.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * ファイルを表す図です．
 */
public class BLFileFigure extends RectangleBlockFigure {

	/**
	 * コンストラクタです．
	 * 
	 * @param block
	 */
	public BLFileFigure(BlockModel block) {
		super(block);
		setSize(40, 40);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String name = ""; //$NON-NLS-1$

		if (getRefBlock() != null) {
			String fileName = ParameterElements.getParameterExpression(getRefBlock(), ParameterKey.MATRIX_FILE_NAME);
			String fileSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
			// The split text is a regular expression, so on a backslash system the separator is
			// doubled to escape it; elsewhere the separator is used as is. For data/in.mat with a
			// slash separator, the last piece is in.mat.
			String[] filePath = fileName.split((fileSeparator.equals("\\") ? "\\" : "") + fileSeparator); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			name = filePath[filePath.length - 1];
		}

		// An empty name shows as file. This covers a figure with no block and an empty file name,
		// which splits into a single empty piece.
		if (name.length() == 0) {
			name = "file"; //$NON-NLS-1$
		}

		Point p = gc.textExtent(name);
		// The minimum size is the text plus 10 px across and 5 px down, and the box only grows,
		// never shrinks. The label is then centred in the box.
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

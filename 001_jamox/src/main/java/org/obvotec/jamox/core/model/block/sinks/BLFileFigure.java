/*
 * Draws the file sink block labelled with the last path component of the referenced block's
 * MATRIX_FILE_NAME expression, or "file" when no block is referenced, and sizes itself to fit that
 * text.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLFileFigure extends RectangleBlockFigure {

	public BLFileFigure(final BlockModel parent) {
		super(parent);
		setSize(40, 40);
	}


	@Override
	protected void drawBlock(final GraphicsAdapter adapter) {
		String text = "file";

		if (getRefBlock() != null) {
			final BlockModel blockModel = getRefBlock();
			final String filePath = ParameterElements.getParameterExpression(blockModel, ParameterKey.MATRIX_FILE_NAME);

			final String fileSep = System.getProperty("file.separator");
			// split takes a regular expression, so a backslash separator is doubled to match
			// literally; other separators such as "/" are used as they are.
			final String fileSepForSplit = fileSep.equals("\\") ? "\\" : "";
			final String[] splitedFilePath = filePath.split(fileSepForSplit + fileSep);
			// The last element is the file name: "/work/y.mat" splits into "", "work", "y.mat",
			// giving "y.mat".
			text = splitedFilePath[splitedFilePath.length - 1];
		}

		final Point ext = adapter.textExtent(text);

		// Width grows to text plus 10 and height to text plus 5, but never shrinks.
		final int minWidth = ext.x + 10;
		setMinWidth(minWidth);
		if (minWidth > getWidth()) {
			setWidth(minWidth);
		}
		final int minHeight = ext.y + 5;
		setMinHeight(minHeight);
		if (minHeight > getHeight()) {
			setHeight(minHeight);
		}

		super.drawBlock(adapter);

		adapter.setForegroundInfo(this.foregroundColor);
		adapter.drawText(text, Figures.getLeftX(this) + (getWidth() - ext.x) / 2, Figures.getTopY(this) + (getHeight() - ext.y) / 2);
		adapter.setForegroundInfo(ColorUtil.FORE);
		adapter.setBackgroundInfo(ColorUtil.BACK);
	}
}

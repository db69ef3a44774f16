/*
 * Figure that also acts as the display target of a display sink. The sink calls display with each
 * input matrix, the figure keeps the latest one, and drawBlock prints a label followed by the
 * matrix text. open and close do nothing.
 */
package org.obvotec.jamox.core.model.block.sinks;

import java.io.StringWriter;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.sink.DoubleDisplay;

public class BLDisplayFigure extends RectangleBlockFigure implements DoubleDisplay {

	/**
	 * Latest matrix passed to display; while null, only the label is drawn.
	 */
	private DoubleMatrix currentInput;


	public BLDisplayFigure(final BlockModel parent) {
		super(parent);
		setSize(40, 40);
	}


	@Override
	protected void drawBlock(final GraphicsAdapter adapter) {
		final String text = Messages.getString("BLDisplayFigure.0");
		final Point ext = adapter.textExtent(text);

		// Width is label width plus 10 and height label height plus 5; the figure grows to these
		// but never shrinks.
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

		if (this.currentInput != null) {
			// The matrix text uses the label's x offset and sits 30 pixels lower.
			adapter.drawText(matrixToString(this.currentInput), Figures.getLeftX(this) + (getWidth() - ext.x) / 2, Figures.getTopY(this) + (getHeight() - ext.y) / 2 + 30);
		}

		adapter.setForegroundInfo(ColorUtil.FORE);
		adapter.setBackgroundInfo(ColorUtil.BACK);
	}


	/**
	 * printElements writes into the StringWriter, whose contents become the returned text.
	 */
	private static String matrixToString(final DoubleMatrix m) {
		final StringWriter sw = new StringWriter();
		m.printElements(sw);
		return sw.toString();
	}


	@Override
	public void display(final double t, final DoubleMatrix u) {
		// Only the reference is stored; it appears the next time the figure is drawn.
		this.currentInput = u;
	}


	@Override
	public void close() {
	}


	@Override
	public void open(final int port) {
	}
}

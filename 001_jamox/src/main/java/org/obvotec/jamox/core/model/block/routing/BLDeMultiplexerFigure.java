/*
 * Draws the demultiplexer as a filled rectangle with a vertical bar down the middle. One line runs
 * from the bar to each output port, one line runs to the input side, and a small triangle marks
 * the top or bottom edge. addPortFigure puts the input at mid-height on the left and the first two
 * outputs at one fifth and four fifths of the height. layoutPorts adds figures for outputs that
 * lack one, then respaces all the ports by MARGIN. drawBlock raises the minimum height with the
 * output count, so the block can grow as outputs are added.
 */
package org.obvotec.jamox.core.model.block.routing;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

public class BLDeMultiplexerFigure extends RectangleBlockFigure {

	/**
	 * Vertical spacing in pixels between output ports, used for port layout and for the minimum
	 * height.
	 */
	private static final int MARGIN = 13;

	public BLDeMultiplexerFigure(BlockModel block) {
		super(block);
		setSize(20, 40);
		setMinWidth(15);
	}

	@Override
	protected void initialize() {
		super.initialize();
	}

	@Override
	protected void setDefaultColor() {
		super.setDefaultColor();
	}

	@Override
	public void addPortFigure(BlockModel block) {
		final SIMOBlock addBlock = (SIMOBlock) block;
		// Input port on the left edge at half height; with the default height of 40 it sits 20
		// below the top.
		this.portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 2, addBlock.getInputPort()));

		if(addBlock.getOutputPorts() != null) {
			// With height 40, outputs 0 and 1 sit on the right edge 8 and 32 below the top; only
			// ports 0 and 1 are placed here.
			this.portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 5, addBlock.getOutputPortManager().getPort(0)));
			this.portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + (getHeight() * 4) / 5, addBlock.getOutputPortManager().getPort(1)));
		}
	}

	@Override
	public void layoutPorts() {
		final BLDeMultiplexer deMux = (BLDeMultiplexer)getRefBlock();
		if(deMux == null) {
			return;
		}
		final Port[] outputs = deMux.getOutputPorts();
		for(Port port : outputs) {
			// New output ports get a figure at the origin and are added to the list; final
			// placement is left to adjustPortRegularIntervalWithMargine.
			if(port.getFigure() == null) {
				final PortFigure portFigure = new PortFigure(0, 0, port);
				port.setFigure(portFigure);
				this.portFigureList.add(portFigure);
			}
		}
		adjustPortRegularIntervalWithMargine(MARGIN);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final BLDeMultiplexer deMux = (BLDeMultiplexer)getRefBlock();
		if(deMux == null) {
			return;
		}
		final List<PortFigure> outputPortFigureList = getOutputPortFigureList();
		// Minimum height is 26 plus MARGIN for each output beyond the first: two outputs give 39
		// and three give 52.
		setMinHeight(26 + (outputPortFigureList.size() - 1) * MARGIN);

		// Selection changes only the fill color and the border width.
		if(isSelected()) {
			gc.setBackgroundInfo(ColorUtil.SELECTED);
			gc.setLineWidth(2);
		} else {
			gc.setBackgroundInfo(this.backgroundColor);
			gc.setLineWidth(1);
		}
		gc.fillRectangle(getBounds());
		
		gc.setBackgroundInfo(ColorUtil.BACK);
		if(isSelected()) {
			drawResizePoint(gc);
		}

		gc.setForegroundInfo(this.foregroundColor);
		gc.setLineWidth(2);
		// The bar is drawn 2 pixels wide at the horizontal center, spanning the full height.
		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight());
		gc.setLineWidth(1);

		int yc = Figures.getTopY(this) + getHeight() / 2;
		// When reflected horizontally, output lines run from the left edge to the bar and the
		// input stub runs from the bar to the right edge. Otherwise the outputs leave to the right
		// and the input enters from the left, both at the port's or the block's mid-height.
		if(isHorizontalReflect()) {
			for(PortFigure portFigure : outputPortFigureList) {
				gc.drawLine(Figures.getLeftX(this), portFigure.getTopLeftY() + portFigure.getHeight() / 2, Figures.getLeftX(this) + getWidth() / 2, portFigure.getTopLeftY() + portFigure.getHeight() / 2);
			}
			gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, yc, Figures.getLeftX(this) + getWidth(), yc);
		} else {
			for(PortFigure portFigure : outputPortFigureList) {
				gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, portFigure.getTopLeftY() + portFigure.getHeight() / 2, Figures.getLeftX(this) + getWidth(), portFigure.getTopLeftY() + portFigure.getHeight() / 2);
			}
			gc.drawLine(Figures.getLeftX(this), yc, Figures.getLeftX(this) + getWidth() / 2, yc);
		}

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(this.foregroundColor);

		// The triangle is 10 pixels wide and 5 tall. Its tip is on the bottom edge when reflected
		// vertically and on the top edge otherwise.
		if(isVerticalReflect()) {
			int[] tt = new int[] { Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight(), Figures.getLeftX(this) + getWidth() / 2 - 5, Figures.getTopY(this) + getHeight() - 5, Figures.getLeftX(this) + getWidth() / 2 + 5, Figures.getTopY(this) + getHeight() - 5, };

			gc.fillPolygon(tt);
			gc.drawPolygon(tt);
		} else {
			int[] tt = new int[] { Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + getWidth() / 2 - 5, Figures.getTopY(this) + 5, Figures.getLeftX(this) + getWidth() / 2 + 5, Figures.getTopY(this) + 5, };
			gc.fillPolygon(tt);
			gc.drawPolygon(tt);
		}

		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

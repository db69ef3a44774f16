/*
 * Draws an input switch as a filled rectangle with a small circle at each input port and at the
 * output, plus a line from the connected input to the output. layoutPorts creates port figures for
 * inputs that lack one and spaces them evenly. drawBlock reads the connected input on every paint,
 * so toggling the switch shows on the next redraw. drawPort is overridden to draw nothing, which
 * leaves the circles as the only port marks.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * 入力スイッチ図形を表すクラスです。
 *
 */
public class BLInputSwitchFigure extends RectangleBlockFigure {

	/**
	 * Diameter of the port circles; half of it (3) puts the connecting line at their vertical
	 * centre.
	 */
	private static final int OVAL_SIZE = 6;

	/**
	 * BLInputSwitchFigure を構築します。
	 * 
	 * @param block
	 *            構築に使用するブロック
	 */
	public BLInputSwitchFigure(BlockModel block) {
		super(block);

		setSize(25, 25);
		setMinSize(20, 20);
	}

	/**
	 * ポートの位置を適切に設定します。
	 */
	@Override
	public void layoutPorts() {
		BLInputSwitch switchBlock = (BLInputSwitch) getRefBlock();
		// Without a referenced block there are no ports to create or place.
		if (switchBlock == null) {
			return;
		}

		for (Port port : switchBlock.getInputPorts()) {
			if (port.getFigure() == null) {
				// The position 0,0 is only temporary; the spacing call below places every port
				// figure.
				PortFigure pf = new PortFigure(0, 0, port);
				port.setFigure(pf);
				portFigureList.add(pf);
			}
		}

		// Spreads the port figures at regular intervals with a margin of zero.
		adjustPortRegularIntervalWithMargine(0);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		BLInputSwitch switchBlock = (BLInputSwitch) getRefBlock();
		if (switchBlock == null) {
			return;
		}

		if (isSelected()) {
			gc.setBackgroundInfo(ColorUtil.SELECTED);
			gc.setLineWidth(2);
		} else {
			gc.setBackgroundInfo(backgroundColor);
			gc.setLineWidth(1);
		}
		// The background is filled first so that the circles and line are drawn on top of it.
		gc.fillRectangle(this.getBounds());
		gc.setBackgroundInfo(ColorUtil.BACK);
		if (isSelected()) {
			drawResizePoint(gc);
		}

		Port[] inputs = switchBlock.getInputPorts();
		PortFigure output = switchBlock.getOutputPort().getFigure();
		// Horizontal offset of 2 pixels, negated to -2 when the figure is horizontally reflected
		// so that the marks shift with the flipped side.
		int s = isHorizontalReflect() ? -2 : 2;
		// If this is -1, no input matches, so no line is drawn and every input gets only an
		// outline circle.
		int connected = switchBlock.getConnectedInput();

		gc.setForegroundInfo(foregroundColor);
		gc.setBackgroundInfo(foregroundColor);
		for (int i = 0; i < inputs.length; i++) {
			PortFigure input = inputs[i].getFigure();
			// Skips inputs whose port figure has not been created by layoutPorts yet.
			if (input == null) {
				continue;
			}
			if (i == connected) {
				// The line joins the vertical centres of the two circles, each at its top plus
				// OVAL_SIZE/2.
				gc.drawLine(input.getTopLeftX() + s, input.getTopLeftY() + OVAL_SIZE / 2, output.getTopLeftX() + s, output.getTopLeftY() + OVAL_SIZE / 2);
				// A filled circle marks the connected input; the outline below is drawn for every
				// input.
				gc.fillOval(input.getTopLeftX() + s, input.getTopLeftY(), OVAL_SIZE, OVAL_SIZE);
			}
			gc.drawOval(input.getTopLeftX() + s, input.getTopLeftY(), OVAL_SIZE, OVAL_SIZE);
		}
		// The output circle is drawn filled and outlined, whatever the selection.
		gc.fillOval(output.getTopLeftX() + s, output.getTopLeftY(), OVAL_SIZE, OVAL_SIZE);
		gc.drawOval(output.getTopLeftX() + s, output.getTopLeftY(), OVAL_SIZE, OVAL_SIZE);

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	@Override
	protected void drawPort(GraphicsAdapter gc) {
		// nothing to do
	}
}

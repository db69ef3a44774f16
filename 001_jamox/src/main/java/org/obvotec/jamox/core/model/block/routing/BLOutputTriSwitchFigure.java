/*
 * Draws the three-output switch as a filled rectangle with one small circle per port. A line runs
 * from the input circle to the output chosen by CONNECT_SWITCH, and that output's circle is
 * filled. addPortFigure places the input on the left and three outputs on the right. layoutPorts
 * gives figures to outputs that have none and spaces them evenly with no margin. setDefaultColor
 * also writes fixed RGB expressions for the background, foreground and label colours, and drawPort
 * is empty so the circles replace the usual port marks.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * １入力３出力スイッチ図形を表すクラスです。
 *
 * 
 */
public class BLOutputTriSwitchFigure extends RectangleBlockFigure {

	/**
	 * BLOutputTriSwitchFigure を構築します。
	 * 
	 * @param block
	 *            構築に使用するブロック
	 */
	public BLOutputTriSwitchFigure(BlockModel block) {
		super(block);

		// At the default 30 by 37, the figures start at y offsets 7 for the input and 18, 14 and
		// 29 for outputs 0, 1 and 2 (37 / 5, 37 / 2, 37 * 2 / 5, 37 * 4 / 5), before
		// adjustPortRegularIntervalWithMargine runs.
		setSize(30, 37);
		setMinSize(25, 30);
	}

	@Override
	protected void setDefaultColor() {
		super.setDefaultColor();
		// These three expressions are written after the superclass defaults, so they take
		// precedence over whatever values it set for the same keys.
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BACKGROUND, "[255, 255, 255]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_FOREGROUND, "[0, 0, 0]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, ParameterKey.COLOR_BLOCKLABEL, "[0, 0, 0]"); //$NON-NLS-1$
	}

	/**
	 * ブロックのポートを追加します。
	 */
	@Override
	public void addPortFigure(BlockModel block) {
		SIMOBlock addBlock = (SIMOBlock) block;
		portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 5, addBlock.getInputPort()));
		// Output figures are added only when the block returns an output array, and indexes 0 to 2
		// are then read directly.
		if (addBlock.getOutputPorts() != null) {
			portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2, addBlock.getOutputPortManager().getPort(0)));
			portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() * 2 / 5, addBlock.getOutputPortManager().getPort(1)));
			portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() * 4 / 5, addBlock.getOutputPortManager().getPort(2)));
		}
	}

	/**
	 * ポートの位置を適切に設定します。
	 */
	@Override
	protected void layoutPorts() {
		BLOutputTriSwitch switchBlock = (BLOutputTriSwitch) getRefBlock();
		if (switchBlock == null) {
			return;
		}

		Port[] outputs = switchBlock.getOutputPorts();

		for (Port port : outputs) {
			// Only outputs without a figure get one, so repeated calls add no duplicates; new
			// figures start at (0,0) and are placed by the spacing call below.
			if (port.getFigure() == null) {
				PortFigure pf = new PortFigure(0, 0, port);
				port.setFigure(pf);
				portFigureList.add(pf);
			}
		}

		// A margin of 0 lets the three outputs spread over the full height.
		adjustPortRegularIntervalWithMargine(0);

	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		BLOutputTriSwitch switchBlock = (BLOutputTriSwitch) getRefBlock();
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
		gc.fillRectangle(this.getBounds());
		gc.setBackgroundInfo(ColorUtil.BACK);
		if (isSelected()) {
			drawResizePoint(gc);
		}

		Port input = switchBlock.getInputPort();
		Port[] outputs = switchBlock.getOutputPorts();

		int s = 0;
		if (isHorizontalReflect()) {
			s = -2;
		} else {
			s = 2;
		}

		// Unlike in the two-output figure, a value that is none of UP, MIDDLE or DOWN matches no
		// branch below. No switch line and no output circles are drawn then, only the input
		// circle.
		String which = ParameterElements.getParameterExpression(this.getRefBlock(), ParameterKey.CONNECT_SWITCH);

		// The circles are 6 across, and the line ends ovalSize / 2 = 3 below each figure's top so
		// that it meets the circles at their vertical centre.
		int ovalSize = 6;
		gc.setForegroundInfo(foregroundColor);
		gc.setBackgroundInfo(foregroundColor);
		// In each branch the chosen output's circle is filled and outlined, and the other two are
		// only outlined.
		if (which.equals(ISwitch.UP)) {
			gc.drawLine(input.getFigure().getTopLeftX() + s, input.getFigure().getTopLeftY() + ovalSize / 2, outputs[0].getFigure().getTopLeftX() + s, outputs[0].getFigure()
				.getTopLeftY()
				+ ovalSize / 2);
			gc.fillOval(outputs[0].getFigure().getTopLeftX() + s, outputs[0].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[0].getFigure().getTopLeftX() + s, outputs[0].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[1].getFigure().getTopLeftX() + s, outputs[1].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[2].getFigure().getTopLeftX() + s, outputs[2].getFigure().getTopLeftY(), ovalSize, ovalSize);
		} else if (which.equals(ISwitch.MIDDLE)) {
			gc.drawLine(input.getFigure().getTopLeftX() + s, input.getFigure().getTopLeftY() + ovalSize / 2, outputs[1].getFigure().getTopLeftX() + s, outputs[1].getFigure()
				.getTopLeftY()
				+ ovalSize / 2);
			gc.fillOval(outputs[1].getFigure().getTopLeftX() + s, outputs[1].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[1].getFigure().getTopLeftX() + s, outputs[1].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[0].getFigure().getTopLeftX() + s, outputs[0].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[2].getFigure().getTopLeftX() + s, outputs[2].getFigure().getTopLeftY(), ovalSize, ovalSize);
		} else if (which.equals(ISwitch.DOWN)) {
			gc.drawLine(input.getFigure().getTopLeftX() + s, input.getFigure().getTopLeftY() + ovalSize / 2, outputs[2].getFigure().getTopLeftX() + s, outputs[2].getFigure()
				.getTopLeftY()
				+ ovalSize / 2);
			gc.fillOval(outputs[2].getFigure().getTopLeftX() + s, outputs[2].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[2].getFigure().getTopLeftX() + s, outputs[2].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[0].getFigure().getTopLeftX() + s, outputs[0].getFigure().getTopLeftY(), ovalSize, ovalSize);
			gc.drawOval(outputs[1].getFigure().getTopLeftX() + s, outputs[1].getFigure().getTopLeftY(), ovalSize, ovalSize);
		}
		// The input circle is filled on every call, even when no branch above matched.
		gc.fillOval(input.getFigure().getTopLeftX() + s, input.getFigure().getTopLeftY(), ovalSize, ovalSize);
		gc.drawOval(input.getFigure().getTopLeftX() + s, input.getFigure().getTopLeftY(), ovalSize, ovalSize);

		// Colours go back to the shared defaults so later drawing does not inherit the foreground
		// fill.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	/**
	 * Left empty so that only the circles from drawBlock mark the ports.
	 */
	@Override
	protected void drawPort(GraphicsAdapter gc) {
		// nothing to do
	}
}

/*
 * Draws a multiplexer block as a filled rectangle with a vertical bar down its centre, a short
 * line from each input to the bar, one line from the bar to the output side, and a small triangle
 * at one end of the bar. addPortFigure places two input figures and one output figure at fixed
 * fractions of the height. layoutPorts later gives a figure to any input port lacking one and
 * spaces the inputs evenly with a margin. drawBlock takes each input line's height from its port
 * figure's current position and raises the minimum height as inputs are added.
 */
package org.obvotec.jamox.core.model.block.routing;

import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Multiplexer ブロックの図形クラスです。
 *
 */
public class BLMultiplexerFigure extends RectangleBlockFigure {

	/**
	 * Margin handed to the even-spacing layout; it equals the 13-unit step per extra input used
	 * for the minimum height in drawBlock.
	 */
	private static final int MARGIN = 13;

	/**
	 * Multiplexer ブロックの図形を構築します。
	 * 
	 * @param block
	 *            構築に使用するブロック
	 */
	public BLMultiplexerFigure(BlockModel block) {
		super(block);

		// With the default height of 40, the two inputs start at y offsets 40 / 5 = 8 and 40 * 4 /
		// 5 = 32, and the output at 40 / 2 = 20.
		this.setSize(20, 40);
		setMinWidth(15);
	}

	@Override
	protected void setDefaultColor() {
		super.setDefaultColor();
	}

	/**
	 * ブロックのポートを追加します。
	 */
	@Override
	public void addPortFigure(BlockModel block) {
		MISOBlock addBlock = (MISOBlock) block;
		// Input figures are added only when the port manager returns an array, and indexes 0 and 1
		// are then read without a length check; the output figure on the right edge is added in
		// every case.
		if (addBlock.getInputPortManager().getPorts() != null) {
			portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 5, addBlock.getInputPortManager()
				.getPort(0)));
			portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() * 4 / 5, addBlock.getInputPortManager()
				.getPort(1)));
		}
		portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2, addBlock.getOutputPort()));
	}

	/**
	 * ポートの位置を適切に設定します。
	 */
	@Override
	public void layoutPorts() {
		// Without a referenced block there are no ports to reach, so port positions are left as
		// they are.
		BLMultiplexer mux = (BLMultiplexer) getRefBlock();
		if (mux == null) {
			return;
		}

		Port[] inputs = mux.getInputPortManager().getPorts();

		for (Port port : inputs) {
			// Only ports without a figure get one, so repeated layout calls do not add duplicate
			// entries to portFigureList; new figures start at (0,0) and are positioned by the
			// spacing call below.
			if (port.getFigure() == null) {
				PortFigure pf = new PortFigure(0, 0, port);
				port.setFigure(pf);
				portFigureList.add(pf);
			}
		}

		adjustPortRegularIntervalWithMargine(MARGIN);
	}

	/**
	 * 与えられた gc にブロックを描画します。
	 *
	 * @param gc
	 *            描画対象の {@link GraphicsAdapter}
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		BLMultiplexer mux = (BLMultiplexer) getRefBlock();
		if (mux == null) {
			return;
		}

		// The minimum height grows by 13 for each input beyond the first: 2 inputs give 26 + 13 =
		// 39 and 4 inputs give 26 + 39 = 65.
		List<PortFigure> inputPortFigureList = getInputPortFigureList();

		// ポートの数に応じて最小の高さを設定
		setMinHeight(26 + (inputPortFigureList.size() - 1) * 13);

		// When selected, the fill uses the selection colour and a line width of 2. Afterwards the
		// background is reset to ColorUtil.BACK so later drawing does not inherit the fill colour.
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

		// draw Main bar
		gc.setForegroundInfo(foregroundColor);
		gc.setLineWidth(2);

		gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight());

		gc.setLineWidth(1);

		int yc = Figures.getTopY(this) + getHeight() / 2;

		// When horizontally reflected, the inputs are on the right. Each input line then runs from
		// the bar to the right edge, and the output line runs from the left edge to the bar;
		// otherwise the two sides swap. Input lines sit at each port figure's vertical midpoint,
		// while the output line always sits at half height, yc.
		if (isHorizontalReflect()) {
			for (PortFigure portFigure : inputPortFigureList) {
				gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, portFigure.getTopLeftY() + portFigure.getHeight() / 2, Figures.getLeftX(this) + getWidth(), portFigure
					.getTopLeftY()
					+ portFigure.getHeight() / 2);
			}
			gc.drawLine(Figures.getLeftX(this), yc, Figures.getLeftX(this) + getWidth() / 2, yc);
		} else {

			for (PortFigure portFigure : inputPortFigureList) {
				gc.drawLine(Figures.getLeftX(this), portFigure.getTopLeftY() + portFigure.getHeight() / 2, Figures.getLeftX(this) + getWidth() / 2, portFigure.getTopLeftY()
					+ portFigure.getHeight() / 2);
			}

			gc.drawLine(Figures.getLeftX(this) + getWidth() / 2, yc, Figures.getLeftX(this) + getWidth(), yc);
		}

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(foregroundColor);

		// draw Triangle
		{
			gc.setBackgroundInfo(ColorUtil.FORE);
			int[] tt;
			// The triangle is 10 wide and 5 tall, with its point on the bar's end: at the bottom
			// edge when vertically reflected and at the top edge otherwise. For example, with top
			// y 0 and centre x 10 the points are (10,0), (5,5) and (15,5).
			if (isVerticalReflect()) {
				tt = new int[] { Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this) + getHeight(), Figures.getLeftX(this) + getWidth() / 2 - 5,
						Figures.getTopY(this) + getHeight() - 5, Figures.getLeftX(this) + getWidth() / 2 + 5, Figures.getTopY(this) + getHeight() - 5 };
			} else {
				tt = new int[] { Figures.getLeftX(this) + getWidth() / 2, Figures.getTopY(this), Figures.getLeftX(this) + getWidth() / 2 - 5, Figures.getTopY(this) + 5,
						Figures.getLeftX(this) + getWidth() / 2 + 5, Figures.getTopY(this) + 5 };
			}
			gc.fillPolygon(tt);
			gc.drawPolygon(tt);
		}

		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws the partial-Jamox block as a rectangle labelled with text from the message bundle and
 * manages its port figures. addPortFigure adds a figure for port 0 on each side that has ports, at
 * the middle of the left and right edges. layoutPorts gives each port lacking a figure a new one,
 * then calls the even-spacing routine with a margin of 10. layoutPorts and drawBlock both return
 * at once when no BLJamox is attached.
 */
package org.obvotec.jamox.core.model.block.special;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.MIMOBlock;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 部分Jamoxブロックの表示オブジェクト。
 */
public class BLJamoxFigure extends RectangleBlockFigure {
	/**
	 * ﾌﾞﾛｯｸを指定してﾌﾞﾛｯｸ表示ｵﾌﾞｼﾞｪｸﾄを構築します．
	 * 
	 * @param block ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄ
	 */
	public BLJamoxFigure(BlockModel block) {
		super(block);
		// The figure starts at 40 by 40; drawBlock grows it only when the label needs more room.
		setSize(40, 40);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#addPortFigure(org.obvotec.jamox.blockdiagram.BlockModel)
	 */
	@Override
	public void addPortFigure(BlockModel block) {
		// The block has to be a MIMOBlock for this cast. Each side gets a figure for port 0 at
		// half the height: with left 100, top 50 and a 40 by 40 size, the input sits at (100, 70)
		// and the output at (140, 70).
		final MIMOBlock addBlock = (MIMOBlock) block;
		if(addBlock.getInputPortManager().getPorts() != null)
			portFigureList.add(new PortFigure(Figures.getLeftX(this), Figures.getTopY(this) + getHeight() / 2, addBlock
					.getInputPortManager().getPort(0)));
		if(addBlock.getOutputPorts() != null)
			portFigureList.add(new PortFigure(Figures.getLeftX(this) + getWidth(), Figures.getTopY(this) + getHeight() / 2,
					addBlock.getOutputPortManager().getPort(0)));
	}

	/**
	 * ポートを並べる．
	 */
	@Override
	protected void layoutPorts() {
		// getRefBlock has to return a BLJamox or null; null means no block is attached and no
		// ports are laid out.
		final BLJamox jamoxBlock = (BLJamox) getRefBlock();
		if(jamoxBlock == null) {
			return;
		}

		final Port[] outputPorts = jamoxBlock.getOutputPorts();
		final Port[] inputPorts = jamoxBlock.getInputPortManager().getPorts();

		// ポートのもつFigureを初期化
		for(Port outputPort : outputPorts){
			// A new figure starts at (0, 0) and is both attached to its port and appended to
			// portFigureList; ports that already own a figure are skipped, so repeated layout
			// calls add no duplicates.
			if(outputPort.getFigure() == null) {
				final PortFigure figure = new PortFigure(0, 0, outputPort);
				outputPort.setFigure(figure);
				portFigureList.add(figure);
			}
		}

		// Input ports follow the same rule, after all output ports; positioning of every figure is
		// left to adjustPortRegularIntervalWithMargine, called with a margin of 10.
		for(Port iputPort : inputPorts) {
			if(iputPort.getFigure() == null) {
				final PortFigure figure = new PortFigure(0, 0, iputPort);
				iputPort.setFigure(figure);
				portFigureList.add(figure);
			}
		}

		// 占めるスペースについてマージンを持たせる．
		adjustPortRegularIntervalWithMargine(10);
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		final BLJamox jamoxBlock = (BLJamox) getRefBlock();
		// With no attached BLJamox, not even the base rectangle is drawn.
		if(jamoxBlock == null) {
			return;
		}

		final String label = Messages.getString("BLJamoxFigure.0"); //$NON-NLS-1$
		final Point p = gc.textExtent(label);
		// Sizing matches the other block figures: the block is kept at least 10 pixels wider and 5
		// taller than the label, which is then centred by integer division and raised 2 pixels.
		final int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth); // まず最小サイズを変更してから
		if(minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}

		final int minimumHeight = p.y + 5;
		setMinHeight(minimumHeight); // まず最小サイズを変更してから
		if(minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}
		super.drawBlock(gc); // 基本ﾌﾟﾛｯﾄを行う
		gc.setForegroundInfo(foregroundColor);
		gc.drawText(label, Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + (getHeight() - p.y) / 2 - 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

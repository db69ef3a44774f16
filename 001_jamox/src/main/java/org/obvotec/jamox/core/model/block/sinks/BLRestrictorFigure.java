/*
 * Draws the restrictor block as a filled oval with a thick outline and a diagonal stroke running
 * from top left to bottom right.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.OvalBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Figure of the restrictor block.
 */
public class BLRestrictorFigure extends OvalBlockFigure {

	/**
	 * @param blockModel the reference block
	 */
	public BLRestrictorFigure(BlockModel blockModel) {
		super(blockModel);
		// It starts as a 30 by 30 square, so the oval is a circle until the figure is resized.
		this.setSize(30, 30);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlockFigure#initialize()
	 */
	@Override
	protected void initialize() {
		super.initialize();
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.system.BasicSystemBlockFigure#setDefaultColor()
	 */
	@Override
	protected void setDefaultColor() {
		super.setDefaultColor();
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlockFigure#drawBlock(org.obvotec.jamox.graphics.GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		// Selection changes only the fill colour and the width used for the fill and the resize
		// handles; the outline width is set separately below.
		if (this.isSelected()) {
			gc.setBackgroundInfo(ColorUtil.SELECTED);
			gc.setLineWidth(2);
		} else {
			gc.setBackgroundInfo(this.backgroundColor);
			gc.setLineWidth(1);
		}
		// The fill goes down first, so the resize handles and outline drawn afterwards stay
		// visible on top of it.
		gc.fillOval(Figures.getLeftX(this), Figures.getTopY(this),
				this.getWidth(), this.getHeight());

		if (this.isSelected())
			this.drawResizePoint(gc);

		// The outline and diagonal always use width 6, selected or not. The diagonal is inset 5
		// units from the box corner at each end.
		gc.setLineWidth(6);
		gc.setForegroundInfo(this.foregroundColor);
		gc.drawOval(Figures.getLeftX(this), Figures.getTopY(this), this.getWidth(), this.getHeight());
		gc.drawLine(Figures.getLeftX(this) + 5, Figures.getTopY(this) + 5,
				Figures.getLeftX(this) + this.getWidth() - 5, Figures.getTopY(this) + this.getHeight() - 5);

		// The line width is reset to 1 along with the colours, because the width-6 setting would
		// otherwise carry into later drawing.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setLineWidth(1);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

/*
 * Draws the backlash block as a 30 by 30 rectangle from the base class with a horizontal and a
 * vertical axis crossing over it.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * Backlashを表すGUI．
 * 
 */
public class BLBacklashFigure extends RectangleBlockFigure {
	/**
	 * Figureオブジェクト作成
	 */
	public BLBacklashFigure(final BlockModel block) {
		super(block);
		setSize(30, 30);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.RectangleBlockFigure#drawBlock(GraphicsAdapter)
	 */
	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		// The base rectangle is drawn first so the axes land on top of it.
		super.drawBlock(gc);
		// (x-軸を)描く
		gc.setForegroundInfo(this.foregroundColor);
		gc.drawLine(Figures.getLeftX(this), getCenterY(), Figures.getRightX(this), getCenterY());
		// The vertical axis runs the full height at the center x, from the top edge to top plus
		// height.
		gc.drawLine(getCenterX(), Figures.getTopY(this), getCenterX(), Figures.getTopY(this) + getHeight());
		// Puts the graphics context back to the ColorUtil defaults after drawing in this figure's
		// own foreground color.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}
}

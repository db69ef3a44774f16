/*
 * Draws a GoTo block as a five-sided tag sized to its label. It mirrors the From figure:
 * unreflected, the tip is on the left, and reflected, the tip is on the right. drawBlock measures
 * the label, grows the size to fit, chooses the fill by error state and then by selection, and
 * fills and outlines the polygon once. setDefaultColor uses the same black border, text and ports
 * on a pale fill as the From figure.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

public class BLGoToFigure extends RectangleBlockFigure {

	public BLGoToFigure(BlockModel block) {
		super(block);
		setSize(40, 25);
	}

	@Override
	protected void setDefaultColor() {
		ParameterElements.setParameterExpression(this,ParameterKey.COLOR_BORDER, "[0, 0, 0]");
		ParameterElements.setParameterExpression(this,ParameterKey.COLOR_BACKGROUND, "[230, 245, 255]");
		ParameterElements.setParameterExpression(this,ParameterKey.COLOR_FOREGROUND, "[0, 0, 0]");
		ParameterElements.setParameterExpression(this,ParameterKey.COLOR_PORTFIGURE, "[0, 0, 0]");
		ParameterElements.setParameterExpression(this,ParameterKey.COLOR_BLOCKLABEL, "[0, 0, 0]");
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {
		String name = "GoTo";
		if(getRefBlock() != null) {
			// "GoTo" shows only without a referenced block; otherwise the name is padded with a
			// leading ideographic space.
			name = "\u3000" + ParameterElements.getParameterExpression(getRefBlock(),ParameterKey.UNIQUE_NAME);
		}
		Point p = gc.textExtent(name);

		// Example: text measuring 30 by 15 gives a minimum of 46 by 20; the figure only grows to
		// meet this and never shrinks.
		int minimumWidth = p.x + 16;
		this.setMinWidth(minimumWidth);
		if(minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}

		int minimumHeight = p.y + 5;
		this.setMinHeight(minimumHeight);
		if(minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		// Error state is checked before selection, so it wins when both apply.
		if(getRefBlock() != null && getRefBlock().getStateLevel() == Status.Level.ERROR) {
			gc.setBackgroundInfo(ColorUtil.NODE);
			gc.setLineWidth(2);
		} else if(isSelected()) {
			gc.setBackgroundInfo(ColorUtil.SELECTED);
			gc.setLineWidth(2);
		} else {
			gc.setBackgroundInfo(this.backgroundColor);
			gc.setLineWidth(1);
		}
		
		// The points are computed once and reused for both fill and outline.
		int[] points = getPoints();
		gc.fillPolygon(points);
		gc.setForegroundInfo(this.foregroundColor);
		
		if(isSelected()) {
			drawResizePoint(gc);
		}
		
		gc.drawPolygon(points);
		
		gc.setForegroundInfo(ColorUtil.FORE);
		
		gc.setForegroundInfo(this.foregroundColor);
		// Text starts 15 pixels in, which clears the pointed left end of the unreflected shape.
		gc.drawText(name, Figures.getLeftX(this) + 15, Figures.getTopY(this) + getHeight() / 2 - p.y / 2);

		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	/**
	 * Returns five x,y pairs. At the origin with size 40 by 25, unreflected gives (0,12) (20,0)
	 * (40,0) (40,25) (20,25), with the tip on the left. Reflected gives a flat left edge and the
	 * tip at the right middle.
	 */
	public int[] getPoints() {
		if(isHorizontalReflect()) {
			return new int[] {
					Figures.getLeftX(this), 
					Figures.getTopY(this), 
					Figures.getLeftX(this) + getWidth() / 2,
					Figures.getTopY(this), 
					Figures.getLeftX(this) + getWidth(),
					Figures.getTopY(this) + getHeight() / 2,
					Figures.getLeftX(this) + getWidth() / 2, 
					Figures.getTopY(this) + getHeight(),
					Figures.getLeftX(this),
					Figures.getTopY(this) + getHeight()
			};
		}else {
			return new int[] {
					Figures.getLeftX(this),
					Figures.getTopY(this) + getHeight() / 2, 
					Figures.getLeftX(this) + getWidth() / 2,
					Figures.getTopY(this), 
					Figures.getLeftX(this) + getWidth(), 
					Figures.getTopY(this), 
					Figures.getLeftX(this) + getWidth(),
					Figures.getTopY(this) + getHeight(), 
					Figures.getLeftX(this) + getWidth() / 2,
					Figures.getTopY(this) + getHeight(),
			};
		}
		
	}

}

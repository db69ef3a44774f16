/*
 * Draws a transfer-function block as a fraction: numerator text above a horizontal divider and
 * denominator text below it, all centred. The label strings are the expressions stored on the
 * referenced BLContinuousTransferFunction. When the figure's OMITTED parameter is true, the
 * placeholders "num(s)" and "den(s)" are shown instead. The figure grows to fit the chosen strings
 * before drawing them.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.parameter.EditorType;

public class BLContinuousTransferFunctionFigure extends RectangleBlockFigure implements LabelSimplfiable{
	
	/**
	 * The simplified flag is kept as a parameter expression string, so it is edited through a
	 * checkbox and saved with the figure's other parameters.
	 */
	private static ParameterKey SIMPlIFIED = ParameterKey.OMITTED;
	
	/**
	 * This many pixels separate each end of the divider line from the block's side edges.
	 */
	private static int DIVIDER_MARGIN = 4;
	
	public BLContinuousTransferFunctionFigure(BlockModel block) {
		super(block);
	}
	
	@Override
	protected void initialize() {
		super.initialize();

		this.registerParameter(SIMPlIFIED, EditorType.CHECKBOX);
	}

	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();

		ParameterElements.setParameterExpression(this, SIMPlIFIED, "false");
	}

	@Override
	protected void drawBlock(GraphicsAdapter gc) {

		String numerator = getNumerator();
		String denominator = getDenominator();
		Point numeratorSize = gc.textExtent(numerator);
		Point denominatorSize = gc.textExtent(denominator);
		// The side padding scales with text height: width = wider text + height × 4/3. With texts
		// 30 and 40 wide and 12 high, this gives 40 + 16 = 56.
		int minimumWidth = Math.max(numeratorSize.x, denominatorSize.x) + numeratorSize.y * 4 / 3;
		this.setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) {
			this.setWidth(minimumWidth);
		}
		int minimumHeight = numeratorSize.y + denominatorSize.y + 5;
		this.setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}
		
		super.drawBlock(gc);

		gc.setForegroundInfo(this.foregroundColor);

		// The horizontal offset (width − text width)/2 centres each string. The numerator ends 1
		// pixel above the midline and the denominator starts 1 pixel below it, which leaves room
		// for the divider.
		gc.drawText(numerator, Figures.getLeftX(this) + (this.getWidth() - numeratorSize.x) / 2, Figures.getTopY(this) + this.getHeight() / 2 - numeratorSize.y - 1);
		gc.drawText(denominator, Figures.getLeftX(this) + (this.getWidth() - denominatorSize.x) / 2, Figures.getTopY(this) + this.getHeight() / 2 + 1);
		// The divider is drawn exactly on the vertical midline, inset DIVIDER_MARGIN pixels from
		// both sides.
		gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + this.getHeight() / 2, Figures.getLeftX(this) + this.getWidth() - DIVIDER_MARGIN, Figures.getTopY(this) + this.getHeight() / 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	public String getNumerator() {
		// The simplified flag takes priority over the referenced block's actual expression.
		if(isSimplfied()) return "num(s)";
		
		// Without a referenced block, the label falls back to the same "1" that the block itself
		// uses by default.
		String num = "1";
		
		if(this.getRefBlock() != null){
			// The referenced block must be a BLContinuousTransferFunction, or this cast fails.
			BLContinuousTransferFunction block = (BLContinuousTransferFunction) this.getRefBlock();
			num = ParameterElements.getParameterExpression(block, ParameterKey.NUMERATOR);
		}
		
		return num;
	}

	public String getDenominator() {
		if(isSimplfied()) return "den(s)";
		
		String den = "s + 1";

		if (this.getRefBlock() != null) {
			BLContinuousTransferFunction block = (BLContinuousTransferFunction) this.getRefBlock();
			den = ParameterElements.getParameterExpression(block, ParameterKey.DENOMINATOR);
		}

		return den;
	}
	
	@Override
	public boolean isSimplfied(){
		// parseBoolean returns true only for "true" in any letter case. A null or any other
		// expression therefore counts as not simplified.
		boolean isOmitted =Boolean.parseBoolean(ParameterElements.getParameterExpression(this, SIMPlIFIED));
		return isOmitted;		
	}

	@Override
	public void setSimplfied(boolean isOmitted) {
		ParameterElements.setParameterExpression(this, SIMPlIFIED, String.valueOf(isOmitted));
	}

	
}

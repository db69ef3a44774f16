/*
 * Draws the constant-gain block as a rectangle labelled with its gain variable name, or with a
 * plain K when the figure's OMITTED flag is set. The flag is a figure parameter stored as text,
 * defaulting to false, and read and written through the LabelSimplfiable methods. Drawing first
 * enlarges the figure to fit the label and then centres the text, raised by 2 pixels.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * 外部MM関数を用いた定数ゲインブロックの図です.
 * <p>
 * 
 *
 */
public class BLMatxConstantFigure extends RectangleBlockFigure implements LabelSimplfiable {

	private static ParameterKey OMITTED = ParameterKey.OMITTED;

	/**
	 * {@link BLMatxConstantFigure}を生成します.
	 * 
	 * @param block ブロック
	 */
	public BLMatxConstantFigure(final BlockModel block) {
		super(block);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// OMITTED is registered on the figure itself, not on the block, and is edited with a
		// checkbox.
		registerParameter(OMITTED, ParameterPatterns.BOOLEAN, EditorType.CHECKBOX);
	}
	
	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();
		ParameterElements.setParameterExpression(this, OMITTED, "false");
	}

	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		String name = getLabelText();
		Point p = gc.textExtent(name);
		// The minimum size is the label extent plus 10 by 5, and the figure only grows to meet it;
		// for example, a 20x12 label needs 30x17.
		int minimumWidth = p.x + 10;
		this.setMinWidth(minimumWidth);
		if (minimumWidth > this.getWidth()) {
			this.setWidth(minimumWidth);
		}
		int minimumHeight = p.y + 5;
		this.setMinHeight(minimumHeight);
		if (minimumHeight > this.getHeight()) {
			this.setHeight(minimumHeight);
		}
		super.drawBlock(gc);
		gc.setForegroundInfo(this.foregroundColor);
		gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2 - 2);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	public String getLabelText() {
		String name = "K"; //$NON-NLS-1$ 
		if (isSimplfied()) {
			return name;
		}
		if (getRefBlock() != null) {
			// Uses the referenced block's gain variable expression, e.g. "K", with platform line
			// separators removed so it draws on one line; without a block the label stays "K".
			name = ParameterElements.getParameterExpression(getRefBlock(), ParameterKey.GAIN_VARIABLE).replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return name;
	}

	@Override
	public boolean isSimplfied() {
		// Boolean.parseBoolean reads any text other than "true", ignoring case, as false, so the
		// label is then not simplified.
		boolean isOmitted = Boolean.parseBoolean(ParameterElements.getParameterExpression(this, OMITTED));
		return isOmitted;
	}

	@Override
	public void setSimplfied(boolean isOmitted) {
		ParameterElements.setParameterExpression(this, OMITTED, String.valueOf(isOmitted));
	}

	
	
}

/*
 * Draws a block-diagram label as a filled, bordered box sized to fit its text, with an OMITTED
 * flag that swaps the text for a single letter. The text is read from the referenced BDLabel's
 * LABEL_TEXT parameter on each draw, not from that label's cached field. initialize registers
 * OMITTED as a boolean checkbox parameter and setDefaultParameter sets it to false. isSimplfied
 * and setSimplfied read and write that flag as a string.
 */
package org.obvotec.jamox.core.model.label;

import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.model.parameter.EditorType;

/**
 * ブロック線図上のラベルの描画モデルを表すクラスです。
 * ブロック線図上のラベルの図形をモデリングし、その位置や回転の状態を保持します。
 *
 */
public class BDLabelFigure extends LabelFigure implements LabelSimplfiable {
	private static ParameterKey OMITTED = ParameterKey.OMITTED;

	/**
	 * BDLabelFigureのコンストラクタ。<br>
	 * BDLabelFigureのオブジェクトを初期化します。<br>
	 * {@link #setDefaultParameter()}を呼び出してデフォルトのパラメータを設定します。<br>
	 * @param label ブロック線図のラベル
	 */
	public BDLabelFigure(Label label) {
		super(label);
	}

	@Override
	protected void initialize() {
		super.initialize();
		registerParameter(OMITTED, ParameterPatterns.BOOLEAN, EditorType.CHECKBOX);
	}

	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();
		ParameterElements.setParameterExpression(this, OMITTED, "false"); //$NON-NLS-1$
	}

	@Override
	protected void drawFigure(GraphicsAdapter gc) {
		String text = getText();

		//サイズを文字列により決定
		Point p = gc.textExtent(text);
		// Ten pixels of padding matches the 5-pixel text offset on each side; text measuring 40x12
		// gives a minimum of 50x22, widening a narrower box but leaving a larger one unchanged.
		final int minimumWidth = p.x + 10;
		setMinWidth(minimumWidth);
		if (minimumWidth > getWidth()) {
			setWidth(minimumWidth);
		}
		final int minimumHeight = p.y + 10;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		if (isSelected()) {
			gc.setBackgroundInfo(ColorUtil.SELECTED);
			gc.setLineWidth(2);
		} else {
			gc.setBackgroundInfo(backgroundColor);
			gc.setLineWidth(1);
		}

		Rectangle rect = getBounds();

		// The fill comes first so the resize points and border are painted over it.
		gc.fillRectangle(rect);

		if (isSelected()) {
			drawResizePoint(gc);
		}

		gc.setForegroundInfo(borderColor);
		gc.drawRectangle(rect);
		gc.setForegroundInfo(ColorUtil.FORE);

		gc.setForegroundInfo(foregroundColor);
		gc.drawText(text, Figures.getLeftX(this) + 5, Figures.getTopY(this) + 5);
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);

	}

	/**
	 * 表示文字列を取得します。
	 * @return 表示文字列
	 */
	public String getText() {
		if (isSimplfied()) {
			return "T"; //$NON-NLS-1$
		} else {
			String text = "Text"; //$NON-NLS-1$
			if (getRefLabel() != null) {
				// The cast requires the referenced label to be a BDLabel; any other Label subclass
				// throws ClassCastException.
				BDLabel label = (BDLabel) getRefLabel();
				text = ParameterElements.getParameterExpression(label, ParameterKey.LABEL_TEXT);
			}
			return text;
		}
	}

	@Override
	public boolean isSimplfied() {
		// Boolean.parseBoolean returns false for anything other than a case-insensitive "true",
		// including null.
		final boolean isOmitted = Boolean.parseBoolean(ParameterElements.getParameterExpression(this, OMITTED));
		return isOmitted;
	}

	@Override
	public void setSimplfied(boolean isOmitted) {
		ParameterElements.setParameterExpression(this, OMITTED, String.valueOf(isOmitted));
	}
}

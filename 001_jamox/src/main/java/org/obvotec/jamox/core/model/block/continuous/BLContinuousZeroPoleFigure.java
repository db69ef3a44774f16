/*
 * Draws a continuous zero-pole block as a fraction. The numerator is built from the referenced
 * block's gain and zeros, the denominator from its poles, and a horizontal divider separates them.
 * drawBlock measures both strings, grows the block to fit them, and then draws the base rectangle,
 * the text and the divider. A boolean parameter, registered in initialize and defaulted to
 * "false", switches both strings to "num(s)" and "den(s)". With no referenced block, "1" over "s(s
 * + 1)" is shown instead.
 */
package org.obvotec.jamox.core.model.block.continuous;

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
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;

/**
 * 連続系零極ブロックのフィギュアクラス
 * 
 *
 */
public class BLContinuousZeroPoleFigure extends RectangleBlockFigure implements LabelSimplfiable {
	/**
	 * Key of the placeholder-display switch; setDefaultParameter and setSimplfied write it as
	 * text, and isSimplfied parses it.
	 */
	private static ParameterKey OMITTED = ParameterKey.OMITTED; // 式の省略表示のON/OFFのキー
	/**
	 * Horizontal inset in pixels of the divider line from each side of the block.
	 */
	private static int DIVIDER_MARGIN = 4;
	
	/**
	 * コンストラクタ
	 * 
	 * @param block 連続系零極ブロック
	 */
	public BLContinuousZeroPoleFigure(final BlockModel block) {
		super(block);
	}

	@Override
	protected void initialize() {
		super.initialize();
		
		registerParameter(OMITTED, ParameterPatterns.BOOLEAN, EditorType.CHECKBOX);
	}
	
	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();
		// 式の省略表示はデフォルトでOFF
		ParameterElements.setParameterExpression(this, OMITTED, "false");
	}
	
	@Override
	protected void drawBlock(final GraphicsAdapter gc) {
		final String numerator = getNumerator();
		final String denominator = getDenominator();
		Point numeratorSize = gc.textExtent(numerator);
		Point denominatorSize = gc.textExtent(denominator);
		// 横幅の調整
		int mininumWidth = Math.max(numeratorSize.x, denominatorSize.x) + numeratorSize.y * 4 / 3;
		setMinWidth(mininumWidth);
		// The block only grows here; a block already wider keeps its width.
		if (mininumWidth > getWidth()) {
			setWidth(mininumWidth);
		}
		// 縦幅の調整
		int minimumHeight = numeratorSize.y + denominatorSize.y + 5;
		setMinHeight(minimumHeight);
		if (minimumHeight > getHeight()) {
			setHeight(minimumHeight);
		}

		// The base rectangle is drawn after resizing so it uses the adjusted size.
		super.drawBlock(gc);

		gc.setForegroundInfo(foregroundColor);
		// Numerator ends one pixel above the vertical middle and the denominator starts one pixel
		// below it; e.g. top 0, height 29 and text height 12 put the numerator at y = 14 - 12 - 1
		// = 1.
		gc.drawText(numerator, Figures.getLeftX(this) + getWidth() / 2 - numeratorSize.x / 2, Figures.getTopY(this) + getHeight() / 2
				- numeratorSize.y - 1);
		gc.drawText(denominator, Figures.getLeftX(this) + getWidth() / 2 - denominatorSize.x / 2, Figures.getTopY(this) + getHeight() / 2 + 1);
		// 平行線の描画
		gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth() - DIVIDER_MARGIN,
				Figures.getTopY(this) + getHeight() / 2);

		// Restores the default colours so later drawing is not tinted by this block's foreground.
		gc.setForegroundInfo(ColorUtil.FORE);
		gc.setBackgroundInfo(ColorUtil.BACK);
	}

	/**
	 * 分子の文字列を返す。
	 * 
	 * @return 分子の文字列
	 */
	public String getNumerator() {
		if (isSimplfied()) {
			return "num(s)";
		}

		if (getRefBlock() == null) {
			return "1";
		}

		/* 取得したモデルから零点及びゲインを文字列に変換する */
		String format = "%.3G";
		BLContinuousZeroPole block = (BLContinuousZeroPole) getRefBlock();

		DoubleNumber gain = block.getGain().getElement(1);
		DoubleComplexMatrix zeros = block.getZeros();
		
		final String gainString = gain.toString(format);
		final String zerosString = DoublePolynomial.getStringFactorization(zeros, "s", format);
		
		// A factorization of "1" means no zero factors, so only the gain shows; a gain of "1" is
		// dropped and the factors lose a lone outer paren pair; otherwise the gain is prefixed to
		// the factors.
		if (zerosString.equals("1")) {
			return gainString;
		} else if (gainString.equals("1")) {
			return stripSingleParen(zerosString);
		} else {
			return gainString + zerosString;
		}
	}
	
	/**
	 * 文字列の最初と最後の1組にあるカッコを削除します。
	 * @param string カッコを削除する文字列
	 * @return 削除後の文字列
	 */
	private String stripSingleParen(final String string) {
		// Parens are removed only when the string is exactly one pair wrapping the whole text: "(s
		// + 2)" becomes "s + 2", while "(s + 1)(s + 2)" loses four characters and "s(s + 1)" does
		// not start with "(", so both are returned unchanged.
		final String noParenString = string.replaceAll("[\\(\\)]", "");
		final boolean firstAndLastParen = string.indexOf("(") == 0 && string.lastIndexOf(")") == string.length()-1;
		final boolean containOneParen = noParenString.length() == string.length()-2;
		if (containOneParen && firstAndLastParen) {
			return noParenString;
		} else {
			return string;
		}
	}

	/**
	 * 分母の文字列を返す。
	 * @return 分母の文字列
	 */
	public String getDenominator() {
		if (isSimplfied()) {
			return "den(s)";
		}

		if (getRefBlock() == null) {
			return "s(s + 1)";
		}

		/* 取得したモデルから極点を文字列に変換する */
		String format = "%.3G";
		BLContinuousZeroPole block = (BLContinuousZeroPole) getRefBlock();
		DoubleComplexMatrix poles = block.getPoles();
		
		final String polesString = DoublePolynomial.getStringFactorization(poles, "s", format);
		
		// A single pole factor such as "(s + 3)" is shown without its parentheses.
		return stripSingleParen(polesString);
	}
	
	/**
	 * 式を省略して表示するかどうかの状態を返す。
	 * 
	 * @return 式を省略して表示するかどうか
	 */
	@Override
	public boolean isSimplfied() {
		// parseBoolean yields true only for "true" in any letter case, so any other text counts as
		// not simplified.
		final boolean isOmitted = Boolean.parseBoolean(ParameterElements.getParameterExpression(this, OMITTED));
		return isOmitted;
	}
	
	/**
	 * 式を省略して表示するかどうかを設定する。
	 * @param isOmitted 省略して表示するかどうか
	 */
	@Override
	public void setSimplfied(final boolean isOmitted) {
		ParameterElements.setParameterExpression(this, OMITTED, String.valueOf(isOmitted));
	}
}

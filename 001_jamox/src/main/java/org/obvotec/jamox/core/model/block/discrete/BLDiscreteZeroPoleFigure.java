/*
 * Draws a zero-pole block as a fraction whose numerator is the gain times the zero factors and
 * whose denominator is the pole factors. The block is sized so both strings fit. The factor
 * strings come from the reference block's zeros, poles and gain fields, so the label shows the
 * values from the block's last updateSystem call, formatted to three significant digits, rather
 * than the raw text the user typed. Redundant pieces are trimmed: a bare gain when there are no
 * zeros, the gain dropped when it prints as 1, and a single pair of enclosing parentheses removed.
 * An OMITTED flag swaps the label for fixed placeholders, and fixed defaults are drawn when no
 * reference block is set.
 */
package org.obvotec.jamox.core.model.block.discrete;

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
 * 零点極表現の伝達関数を表す図形クラス
 */
public class BLDiscreteZeroPoleFigure extends RectangleBlockFigure implements LabelSimplfiable {

    private static ParameterKey OMITTED = ParameterKey.OMITTED;
    /**
     * Pixels left clear at each end of the fraction bar.
     */
    private static int DIVIDER_MARGIN = 4;

    /**
     * 新しく生成されたインスタンスを格納するコンストラクタ
     * @param block ラベルと図形のペアになっているブロック
     */
    public BLDiscreteZeroPoleFigure(BlockModel block) {
        super(block);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // setDefaultParameter below starts this flag as false, so the full label is shown at
        // first.
        registerParameter(OMITTED, ParameterPatterns.BOOLEAN, EditorType.CHECKBOX);
    }

    @Override
    protected void setDefaultParameter() {
        super.setDefaultParameter();
        ParameterElements.setParameterExpression(this, OMITTED, "false");
    }

    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        String numerator = getNumerator();
        String denominator = getDenominator();

        Point np = gc.textExtent(numerator);
        Point dp = gc.textExtent(denominator);

        // ブロックの大きさを，文字列の大きさに合わせて求める
        int minimumWidth = Math.max(np.x, dp.x);
        minimumWidth += (np.y * 4) / 3;
        setMinWidth(minimumWidth);

        if (minimumWidth > getWidth())
            setWidth(minimumWidth);

        int minimumHeight = np.y + dp.y + 5;
        setMinHeight(minimumHeight);

        if (minimumHeight > getHeight())
            setHeight(minimumHeight);

        // The size is set before the superclass draws, so the outline is drawn at the enlarged
        // size.
        super.drawBlock(gc);

        gc.setForegroundInfo(this.foregroundColor);
        // The strings are centred horizontally and placed just above and just below the vertical
        // middle, with the bar drawn on the middle row.
        gc.drawText(numerator, Figures.getLeftX(this) + (getWidth() - np.x) / 2, Figures.getTopY(this) + getHeight() / 2 - np.y - 1);
        gc.drawText(denominator, Figures.getLeftX(this) + (getWidth() - dp.x) / 2, Figures.getTopY(this) + getHeight() / 2 + 1);

        gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth() - DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2);

        // Restores the shared default colours so later drawing does not inherit this figure's
        // colour.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    /**
     * パラメータから，ラベルに表示する分数式の分子の文字列を取得
     * @return ラベルに表示する分数式の分子の文字列
     */
    public String getNumerator() {
        if (isSimplfied())
            return "num(s)";

        // With no reference block, a fixed default is shown in place of factors.
        if (getRefBlock() == null)
            return "1";

        String format = "%.3G";
        BLDiscreteZeroPole block = (BLDiscreteZeroPole)getRefBlock();
        // Reads only the element at index 1 of the gain matrix, so any further elements of a
        // larger gain matrix do not appear in the label.
        DoubleNumber gain = block.gain.getElement(1);
        DoubleComplexMatrix zeros = block.zeros;
        String gainString = gain.toString(format);
        // Builds the product of (z - zero) factors from the complex zeros. This string compares
        // equal to "1" when there is no factor, which the next check relies on.
        String zerosString = DoublePolynomial.getStringFactorization(zeros, "z", format);

        // No zeros, so the numerator is the gain alone.
        if (zerosString.equals("1"))
            return gainString;

        // A unit gain is left out; a lone factor such as (z + a) is then shown without its
        // parentheses.
        if (gainString.equals("1"))
            return stripSingleParen(zerosString);

        return gainString + zerosString;
    }

    // 全体が1組の括弧で囲まれているだけなら，その括弧を取り除く
    private String stripSingleParen(String string) {
        // Removes every parenthesis so the counts can be compared. For "(z + a)" the result is two
        // characters shorter and the string starts with "(" and ends with ")", so "z + a" is
        // returned. For "(z)(z - a)" four characters are removed and the original is kept, and
        // "z(z - a)" is kept because it does not start with "(".
        String noParenString = string.replaceAll("[\\(\\)]", "");

        boolean firstAndLastParen = string.indexOf("(") == 0 && string.lastIndexOf(")") == string.length() - 1;
        boolean containOneParen = noParenString.length() == string.length() - 2;

        if (containOneParen && firstAndLastParen)
            return noParenString;
        return string;
    }

    /**
     * パラメータから，ラベルに表示する分数式の分母の文字列を取得
     * @return ラベルに表示する分数式の分母の文字列
     */
    public String getDenominator() {
        if (isSimplfied())
            return "dem(s)";

        // This default text matches the model block's default poles of 0 and 0.5.
        if (getRefBlock() == null)
            return "z(z - 0.5)";

        String format = "%.3G";
        BLDiscreteZeroPole block = (BLDiscreteZeroPole)getRefBlock();
        DoubleComplexMatrix poles = block.poles;
        // The pole factors are built the same way as the zeros; there is no gain in the
        // denominator, so only the single-parenthesis stripping applies.
        String polesString = DoublePolynomial.getStringFactorization(poles, "z", format);
        return stripSingleParen(polesString);
    }

    /**
     * @see org.obvotec.jamox.core.model.LabelSimplfiable#isSimplfied()
     */
    @Override
    public boolean isSimplfied() {
        // parseBoolean gives true only for "true", ignoring case; any other text, including null,
        // keeps the full label.
        boolean isOmitted = Boolean.parseBoolean(ParameterElements.getParameterExpression(this, OMITTED));
        return isOmitted;
    }

    /**
     * @see org.obvotec.jamox.core.model.LabelSimplfiable#setSimplfied(boolean)
     */
    @Override
    public void setSimplfied(boolean isOmitted) {
        ParameterElements.setParameterExpression(this, OMITTED, String.valueOf(isOmitted));
    }
}

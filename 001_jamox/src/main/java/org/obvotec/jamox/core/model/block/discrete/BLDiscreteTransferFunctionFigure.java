/*
 * Draws a discrete transfer-function block as a fraction: the numerator text sits above a
 * horizontal bar and the denominator text below, and the block grows to fit both strings. When the
 * reference block is present, the label shows the raw expression text of its numerator and
 * denominator parameters; without one it shows the same 0.5 and z - 0.5 defaults the model block
 * uses. A boolean OMITTED parameter, read and written through the LabelSimplfiable methods, swaps
 * the label for fixed num(z)/den(z) placeholders.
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

/**
 * DiscreteTransferFunction用の図形クラス
 */
public class BLDiscreteTransferFunctionFigure extends RectangleBlockFigure implements LabelSimplfiable {

    private static ParameterKey OMITTED = ParameterKey.OMITTED;
    /**
     * Pixels left clear at each end of the fraction bar.
     */
    private static int DIVIDER_MARGIN = 4;

    /**
      * 新しく生成されたインスタンスを格納するコンストラクタ
      * @param block ラベルと図形のペアになっているブロック
      */
    public BLDiscreteTransferFunctionFigure(BlockModel block) {
        super(block);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Registered after the superclass parameters; setDefaultParameter below then sets the
        // label to its full form.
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

        // The width only grows here; a block the user has made wider than the minimum keeps its
        // width.
        if (minimumWidth > getWidth())
            setWidth(minimumWidth);

        // The two text heights plus 5 pixels, which cover the 1-pixel gaps on each side of the bar
        // and some spare room; with both heights at 12 this gives 29.
        int minimumHeight = np.y + dp.y + 5;
        setMinHeight(minimumHeight);

        if (minimumHeight > getHeight())
            setHeight(minimumHeight);

        // The sizes are set before the superclass draws, so the rectangle is drawn at the enlarged
        // size.
        super.drawBlock(gc);

        gc.setForegroundInfo(this.foregroundColor);
        // Each string is centred horizontally. The numerator's top edge is placed one text height
        // plus one pixel above the vertical middle, and the denominator starts one pixel below it,
        // leaving the middle row for the bar.
        gc.drawText(numerator, Figures.getLeftX(this) + (getWidth() - np.x) / 2, Figures.getTopY(this) + getHeight() / 2 - np.y - 1);
        gc.drawText(denominator, Figures.getLeftX(this) + (getWidth() - dp.x) / 2, Figures.getTopY(this) + getHeight() / 2 + 1);

        gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2, Figures.getLeftX(this) + getWidth() - DIVIDER_MARGIN, Figures.getTopY(this) + getHeight() / 2);

        // Resets the colours to the shared defaults so later drawing does not inherit this block's
        // foreground colour.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    /**
     * パラメータから，ラベルに表示する分数式の分子の文字列を取得
     * @return ラベルに表示する分数式の分子の文字列
     */
    public String getNumerator() {
        // In simplified mode the real expression is never read, which keeps the block small
        // however long the polynomial is.
        if (isSimplfied())
            return "num(z)";

        String num = "0.5";
        if (getRefBlock() != null) {
            // The cast assumes this figure is only paired with a BLDiscreteTransferFunction; any
            // other reference block would throw ClassCastException.
            BLDiscreteTransferFunction block = (BLDiscreteTransferFunction)getRefBlock();
            // Reads the expression text rather than the evaluated polynomial, so the label shows
            // exactly what the user typed.
            num = ParameterElements.getParameterExpression(block, ParameterKey.NUMERATOR);
        }
        return num;
    }

    /**
     * パラメータから，ラベルに表示する分数式の分母の文字列を取得
     * @return ラベルに表示する分数式の分母の文字列
     */
    public String getDenominator() {
        if (isSimplfied())
            return "den(z)";

        String den = "z - 0.5";
        if (getRefBlock() != null) {
            BLDiscreteTransferFunction block = (BLDiscreteTransferFunction)getRefBlock();
            den = ParameterElements.getParameterExpression(block, ParameterKey.DENOMINATOR);
        }
        return den;
    }

    /**
     * @see org.obvotec.jamox.core.model.LabelSimplfiable#isSimplfied()
     */
    @Override
    public boolean isSimplfied() {
        // parseBoolean is true only for the text "true", ignoring case; any other text, including
        // null, counts as not simplified.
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

/*
 * Draws the scalar gain block as a triangle with its gain written inside. The label comes from the
 * referenced block's parameter expressions: "g" when shortened or unbound, the tag when the gain
 * is symbolic, otherwise the number, reformatted if it looks like a long numeric literal.
 * drawBlock() derives a minimum width and height from the label's pixel size, grows the figure if
 * needed, draws the triangle, then places the text in the wide part of the triangle according to
 * horizontal reflection.
 */
package org.obvotec.jamox.core.model.block.math;

import java.util.regex.Pattern;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.LabelSimplfiable;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.TriangleBlockFigure;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * BLConstantScalarブロックの見た目です。
 */
public class BLConstantScalarFigure extends TriangleBlockFigure implements LabelSimplfiable {
    /**
     * The pattern needs at least three digits in total. "1.2345" matches and is reformatted, while
     * "1.5" does not match and is shown exactly as typed.
     */
    private Pattern floatingPointNumberPattern = Pattern.compile("[\\s|+|-]?\\d+\\.?\\d+[E|e]?[\\s|+|-]?\\d+");
    private static ParameterKey OMITTED = ParameterKey.OMITTED;

    /**
     * ブロックを生成します。
     * 
     * @param block ブロック
     */
    public BLConstantScalarFigure(final BlockModel block) {
        super(block);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
        registerParameter(OMITTED, ParameterPatterns.BOOLEAN, EditorType.CHECKBOX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() {
        super.setDefaultParameter();
        ParameterElements.setParameterExpression(this, OMITTED, "false");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        String gainString = getLabelText();
        Point labelSize = gc.textExtent(gainString);

        // The label's width-to-height ratio chooses how much room the triangle's tip takes: 1.0 of
        // the label width below ratio 1, 0.8 below 1.5, and 0.5 otherwise, so wider labels get a
        // shorter tip.
        double sizeRatio = ((double) labelSize.x) / labelSize.y;

        final double headerRatio;
        if (sizeRatio < 1.5) {
            if (sizeRatio < 1.0) {
                headerRatio = 1.0;
            } else {
                headerRatio = 0.8;
            }
        } else {
            headerRatio = 0.5;
        }

        int headerTriangleHeight = (int) (labelSize.x * headerRatio);
        // A one-character label reserves twice its width. For a 30×15 label longer than one
        // character: ratio 2.0, tip 15, width 7 + 30 + 15 = 52, and height min(45, max(24, 52)) =
        // 45.
        final int minimumWidth = labelSize.y / 2 + labelSize.x * (gainString.length() < 2 ? 2 : 1) + headerTriangleHeight;
        this.setMinWidth(minimumWidth);
        if (minimumWidth > getWidth()) {
            this.setWidth(minimumWidth);
        }

        // The height is at least 1.6 label heights, or the width if larger, but is capped at three
        // label heights.
        final int minimumHeight = Math.min(labelSize.y * 3, Math.max(16 * labelSize.y / 10, minimumWidth));
        this.setMinHeight(minimumHeight);
        if (minimumHeight > getHeight()) {
            this.setHeight(minimumHeight);
        }

        super.drawBlock(gc);

        gc.setForegroundInfo(foregroundColor);

        // center the label in the space left beside the triangle's tip
        int xGap = this.getWidth() - labelSize.x - labelSize.x / 8 - headerTriangleHeight;
        // Half of the space left over after the label, an eighth of its width and the tip is used
        // as margin. With width 52 and a 30-wide label, the gap is 52 − 30 − 3 − 15 = 4, so the
        // margin is 2. A gap of zero or less gives no margin.
        int xMargin = xGap <= 0 ? 0 : xGap / 2;
        // When reflected, the text is measured from the right edge, so it stays on the wide side
        // of the triangle.
        if (this.isHorizontalReflect()) {
            gc.drawText(gainString, Figures.getLeftX(this) + getWidth() - labelSize.y / 8 - labelSize.x - xMargin, Figures.getTopY(this) + (this.getHeight() - labelSize.y) / 2);
        } else {
            gc.drawText(gainString, Figures.getLeftX(this) + labelSize.y / 8 + xMargin, Figures.getTopY(this) + (this.getHeight() - labelSize.y) / 2);
        }

        gc.setForegroundInfo(borderColor);
        super.drawBorder(gc);
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    private String getLabelText() {
        if (this.isSimplfied()) {
            return "g";
        }

        BLConstantScalar block = (BLConstantScalar) this.getRefBlock();
        if (block == null) {
            return "g";
        }


        if (ParameterElements.getParameterExpression(block, ParameterKey.IS_VARIABLE).equals("true")) {
            return ParameterElements.getParameterExpression(block, ParameterKey.TAG_NAME).replaceAll(System.getProperty("line.separator"), "");
        }

        String gainString = ParameterElements.getParameterExpression(block, ParameterKey.CONSTANT_SCALAR);

        if (!floatingPointNumberPattern.matcher(gainString).matches()) {
            return gainString;
        }

        // Only text that matched the pattern reaches parseDouble. It is then rewritten with the
        // format "%.3G".
        double gain = Double.parseDouble(gainString);
        String gainText = DoubleNumber.toString(gain, "%.3G");
        return gainText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSimplfied() {
        return Boolean.parseBoolean(ParameterElements.getParameterExpression(this, OMITTED));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSimplfied(final boolean isOmitted) {
        ParameterElements.setParameterExpression(this, OMITTED, String.valueOf(isOmitted));
    }
}

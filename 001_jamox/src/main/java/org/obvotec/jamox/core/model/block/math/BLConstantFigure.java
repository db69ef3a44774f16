/*
 * Draws the matrix-gain block as a rectangle labelled with its gain and lets the user shorten that
 * label. The label comes from the referenced block's parameter expressions: a fixed "K" when
 * shortened or unbound, the tag name when the gain is symbolic, otherwise the matrix text with a
 * bare scalar unwrapped. Before painting, drawBlock() raises the minimum size to fit the label and
 * grows the figure if it is too small, but never shrinks it.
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
 * Constantãƒ–ãƒ­ãƒƒã‚¯ã®è¦‹ãŸç›®ã§ã™ã€‚
 */
public class BLConstantFigure extends RectangleBlockFigure implements LabelSimplfiable {
    /**
     * Figure-level parameter that isSimplfied() and setSimplfied() read and write as the text
     * "true" or "false".
     */
    private static ParameterKey OMITTED = ParameterKey.OMITTED;

    /**
     * ã‚¤ãƒ³ã‚¹ã‚¿ãƒ³ã‚¹ã‚’ç”Ÿæˆã—ã¾ã™ã€‚
     * 
     * @param block ãƒ–ãƒ­ãƒƒã‚¯
     */
    public BLConstantFigure(final BlockModel block) {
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
        String labelText = getLabelText();
        Point p = gc.textExtent(labelText);
        {
            // The label needs at least 10 pixels of horizontal room and 5 of vertical room. Both
            // minimums are updated on every paint, but the size only grows. A 30×12 label forces
            // at least 40×17.
            int minimumWidth = p.x + 10;
            this.setMinWidth(minimumWidth);
            if (minimumWidth > getWidth()) {
                this.setWidth(minimumWidth);
            }
        }

        {
            int minimumHeight = p.y + 5;
            this.setMinHeight(minimumHeight);
            if (minimumHeight > getHeight()) {
                this.setHeight(minimumHeight);
            }
        }
        super.drawBlock(gc);
        gc.setForegroundInfo(foregroundColor);
        // The label is centred in the box and lifted 2 pixels. The border is drawn after the text,
        // in the border colour.
        gc.drawText(labelText, Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + (getHeight() - p.y) / 2 - 2);
        gc.setForegroundInfo(borderColor);
        super.drawBorder(gc);
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

    private String getLabelText() {
        if (this.isSimplfied()) {
            return "K";
        }

        BLConstant block = (BLConstant) this.getRefBlock();
        if (block == null) {
            return "K";
        }

        String lineSeparator = System.getProperty("line.separator");
        // The expression text is compared with "true" rather than evaluated, so only that exact
        // text switches the label to the tag name, with line separators removed.
        if (ParameterElements.getParameterExpression(block, ParameterKey.IS_VARIABLE).equals("true")) {
            return ParameterElements.getParameterExpression(block, ParameterKey.TAG_NAME).replaceAll(lineSeparator, "");
        }

        String labelText = ParameterElements.getParameterExpression(block, ParameterKey.CONSTANT_MATRIX).replaceAll(lineSeparator, "");
        // Commas, whitespace and brackets are stripped. If exactly two characters went away, the
        // text was one value in a single pair of brackets, and the bare value is shown: "[2]"
        // becomes "2". "[[1 0] [0 1]]" loses more than two characters and is shown as written.
        String scalarLabelText = labelText.replaceAll("[,\\s\\[\\]]", "");
        boolean containOneBracket = scalarLabelText.length() == labelText.length() - 2;

        if (containOneBracket) {
            return scalarLabelText;
        } else {
            return labelText;
        }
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

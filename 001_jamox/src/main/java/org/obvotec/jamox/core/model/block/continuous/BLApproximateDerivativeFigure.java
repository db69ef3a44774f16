/*
 * Draws the approximate derivative block as a rectangle labelled with a du over dt fraction.
 * Before drawing, it grows the block and raises its minimum size so the fraction fits.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 近似微分ブロックのFigureです．
 *
 */
public class BLApproximateDerivativeFigure extends RectangleBlockFigure {

    /**
     * Horizontal gap in pixels between each block edge and the fraction bar.
     */
    private static int DIVIDER_MARGIN = 4;

    /**
     * インスタンス化します．
     * 
     * @param block ブロック
     */
    public BLApproximateDerivativeFigure(BlockModel block) {
        super(block);
        this.setSize(40, 40);
    }

    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        final String numerator = "du";
        final String denominator = "dt";

        Point numeratorSize = gc.textExtent(numerator);
        Point denominatorSize = gc.textExtent(denominator);

        // Adds four thirds of the text height to the wider text width; widths 14 and 12 with
        // height 12 give 14 + 16 = 30.
        int minimumWidth = Math.max(numeratorSize.x, denominatorSize.x) + (numeratorSize.y * 4 / 3);
        if (minimumWidth > this.getWidth()) {
            this.setWidth(minimumWidth);
        }
        this.setMinWidth(minimumWidth);

        // Both text heights plus 5 pixels, for example 12 + 12 + 5 = 29.
        int minimumHeight = numeratorSize.y + denominatorSize.y + 5;
        this.setMinHeight(minimumHeight);
        if (minimumHeight > this.getHeight()) {
            this.setHeight(minimumHeight);
        }

        super.drawBlock(gc);

        gc.setForegroundInfo(this.foregroundColor);

        // draw numerator and denominator of fraction
        gc.drawText(numerator, Figures.getLeftX(this) + this.getWidth() / 2 - numeratorSize.x / 2, Figures.getTopY(this) + this.getHeight() / 2 - numeratorSize.y - 1);
        // The numerator ends 1 pixel above the middle and the denominator starts 1 pixel below it,
        // leaving room for the bar drawn at the middle.
        gc.drawText(denominator, Figures.getLeftX(this) + this.getWidth() / 2 - denominatorSize.x / 2, Figures.getTopY(this) + this.getHeight() / 2 + 1);
        gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + this.getHeight() / 2, Figures.getLeftX(this) + this.getWidth() - DIVIDER_MARGIN, Figures.getTopY(this) + this.getHeight() / 2);

        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

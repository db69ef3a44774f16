/*
 * Draws the descriptor block as a rectangle with two centred label lines, E A B above C D. Before
 * drawing, it grows the block and sets its minimum size to fit them.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 連続系線形のDescriptorシステムモデルのFigureです．<br>
 */
public class BLContinuousDescriptorFigure extends RectangleBlockFigure {

    /**
     * インスタンス化します．
     * 
     * @param block ブロック
     */
    public BLContinuousDescriptorFigure(BlockModel block) {
        super(block);
    }

    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        final String stateEquationString = "E A B";
        // The leading spaces pad this line to the first line's character count, moving C D to the
        // right when both lines are centred.
        final String outputEquationString = "  C D";

        Point stateEquationStringPoint = gc.textExtent(stateEquationString);
        Point outputEquationStringPoint = gc.textExtent(outputEquationString);

        // The wider label plus 8 pixels; labels 30 and 28 pixels wide give 38.
        int minimumWidth = Math.max(stateEquationStringPoint.x, outputEquationStringPoint.x) + 8;
        this.setMinWidth(minimumWidth);
        if (minimumWidth > this.getWidth()) {
            this.setWidth(minimumWidth);
        }

        // Both line heights plus 5 pixels, for example 12 + 12 + 5 = 29.
        int minimumHeight = stateEquationStringPoint.y + outputEquationStringPoint.y + 5;
        this.setMinHeight(minimumHeight);
        if (minimumHeight > this.getHeight()) {
            this.setHeight(minimumHeight);
        }

        super.drawBlock(gc);

        gc.setForegroundInfo(this.foregroundColor);

        // draw the state equation and output equation labels
        gc.drawText(stateEquationString, Figures.getLeftX(this) + this.getWidth() / 2 - stateEquationStringPoint.x / 2, Figures.getTopY(this) + this.getHeight() / 2 - stateEquationStringPoint.y - 1);
        // The first line ends 1 pixel above the block's middle and this one starts 1 pixel below
        // it.
        gc.drawText(outputEquationString, Figures.getLeftX(this) + this.getWidth() / 2 - outputEquationStringPoint.x / 2, Figures.getTopY(this) + this.getHeight() / 2 + 1);

        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

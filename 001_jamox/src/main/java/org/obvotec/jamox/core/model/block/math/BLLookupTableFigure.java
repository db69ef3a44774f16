/*
 * Draws the lookup-table block as a rectangle with the fixed word "Table" centred in it. The
 * figure starts at 40×40. Each paint raises the minimum size to the text size plus margins and
 * grows the figure if it is smaller, before drawing the rectangle and text.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * ルックアップテーブルブロックの見た目です。
 */
public class BLLookupTableFigure extends RectangleBlockFigure {
    /**
     * ブロックを生成します。
     * 
     * @param block ブロック
     */
    public BLLookupTableFigure(final BlockModel block) {
        super(block);
        this.setSize(40, 40);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawBlock(final GraphicsAdapter gc) {

        String name = "Table";
        Point p = gc.textExtent(name);
        {
            // The text needs 10 extra pixels of width and 5 of height. A 28×12 text gives minimums
            // of 38×17, which the 40×40 start already meets, so the figure keeps its size.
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

        // The text is centred in both directions. Unlike the constant figure's label, it gets no
        // upward shift and no border redraw after the text.
        gc.drawText(name, Figures.getLeftX(this) + (this.getWidth() - p.x) / 2, Figures.getTopY(this) + (this.getHeight() - p.y) / 2);
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

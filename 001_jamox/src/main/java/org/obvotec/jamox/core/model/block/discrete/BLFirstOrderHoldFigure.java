/*
 * Draws the first-order hold block as a 30 by 30 rectangle. Inside it sits a five-vertex polyline
 * that sketches a piecewise-linear waveform in the block's foreground color.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * First-Order Holdブロックを表します。
 */
public class BLFirstOrderHoldFigure extends RectangleBlockFigure {
    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLFirstOrderHoldFigure(final BlockModel block) {
        super(block);
        setSize(30, 30);
    }

    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        super.drawBlock(gc);
        gc.setForegroundInfo(foregroundColor);
        // 折れ線状の波形を描く頂点列
        final int[] apecPoint = {
                                  Figures.getLeftX(this) + (getWidth() * 1 / 6), Figures.getTopY(this) + (getHeight() * 4 / 5),
                                  Figures.getLeftX(this) + (getWidth() * 2 / 6), Figures.getTopY(this) + (getHeight() * 3 / 5),
                                  Figures.getLeftX(this) + (getWidth() * 3 / 6), Figures.getTopY(this) + (getHeight() * 1 / 5),
                                  Figures.getLeftX(this) + (getWidth() * 4 / 6), Figures.getTopY(this) + (getHeight() * 3 / 5),
                                  Figures.getLeftX(this) + (getWidth() * 5 / 6), Figures.getTopY(this) + (getHeight() * 2 / 5),
        };
        // The flat array holds x,y pairs. Each fraction multiplies before the integer division, so
        // a 30 by 30 block at the origin gets the vertices (5,24), (10,18), (15,6), (20,18) and
        // (25,12).
        gc.drawPolyline(apecPoint);

        // Restores the shared default colors so that later drawing does not inherit this block's
        // foreground color.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

}

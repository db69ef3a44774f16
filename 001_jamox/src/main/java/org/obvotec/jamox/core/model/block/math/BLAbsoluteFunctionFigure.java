/*
 * Draws the absolute-value block as a 40x40 rectangle with the text "|u|" centered in it. Before
 * drawing, it grows the block to at least the text extent plus 10 pixels in width and 5 in height.
 * It then draws the frame via the superclass and the label in the block's foreground color, and
 * restores the default colors.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * |u| ブロック
 */
public class BLAbsoluteFunctionFigure extends RectangleBlockFigure {

    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLAbsoluteFunctionFigure(final BlockModel block) {
        super(block);
        setSize(40, 40);
    }

    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        final String name = "|u|";

        // サイズを設定する
        final Point p = gc.textExtent(name);

        // 最小サイズを設定する
        final int minimumWidth = p.x + 10;
        // Example: a label 20 pixels wide and 15 high gives minimums of 30 and 20, both under the
        // default 40, so the size stays and the label is drawn (40-20)/2 = 10 pixels in from the
        // left.
        setMinWidth(minimumWidth);
        // サイズが足りない場合、その場で適用
        if (minimumWidth > getWidth()) {
            setWidth(minimumWidth);
        }
        // 名前の縦幅も加えて最小の高さを求める
        final int minimumHeight = p.y + 5;
        setMinHeight(minimumHeight);
        // サイズが足りない場合、その場で適用
        if (minimumHeight > getHeight()) {
            setHeight(minimumHeight);
        }

        super.drawBlock(gc);

        gc.setForegroundInfo(foregroundColor);

        gc.drawText(name, Figures.getLeftX(this) + ((getWidth() - p.x) / 2), Figures.getTopY(this) + ((getHeight() - p.y) / 2));

        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

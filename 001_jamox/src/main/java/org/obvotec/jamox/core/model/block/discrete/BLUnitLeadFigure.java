/*
 * Draws the unit-lead block as a rectangle with the letter "z" centered in it. The block grows
 * first if the text would not fit. The superclass then draws the frame, the text is drawn in the
 * block's foreground color, and the default colors are restored.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * "z"ブロックを表します。
 */
public class BLUnitLeadFigure extends RectangleBlockFigure {
    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLUnitLeadFigure(final BlockModel block) {
        super(block);
        setSize(25, 25);
    }

    /**
     * The minimum size is the text extent plus 10 pixels of width and 5 of height. For example, an
     * 8x15 "z" gives 18x20, so the default 25x25 is kept and the text is drawn at left+(25-8)/2 =
     * left+8 and top+(25-15)/2 = top+5.
     */
    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        String name = "z";

        // サイズを設定する
        final Point p = gc.textExtent(name);

        // 最小サイズを設定する
        final int minimumWidth = p.x + 10;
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

        // 輪郭などを書いていきます
        super.drawBlock(gc);

        gc.setForegroundInfo(foregroundColor);
        // 文字列を書いていきます
        gc.drawText(name, Figures.getLeftX(this) + ((getWidth() - p.x) / 2), Figures.getTopY(this) + ((getHeight() - p.y) / 2));

        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

/*
 * Draws the unit-delay block as a rectangle holding the fraction "1" over "z", with a horizontal
 * divider between them. Each drawBlock call first measures both strings and raises the minimum and
 * current size so the fraction fits. It then lets the superclass draw the frame, draws the text
 * and divider in the block's foreground color, and restores the default colors.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * "1/z"ブロックを表します。
 */
public class BLUnitDelayFigure extends RectangleBlockFigure {
    /** 区切り線の両端の余白（ピクセル単位） */
    private static int DIVIDER_MARGIN = 4;

    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLUnitDelayFigure(final BlockModel block) {
        super(block);
        setSize(30, 30);
    }

    /**
     * Sizing must come before super.drawBlock so the frame is drawn at the enlarged size. Example:
     * if "1" measures 7x15 and "z" 8x15, the minimum width is max(7,8)+15*4/3 = 8+20 = 28 and the
     * minimum height is 15+15+5 = 35.
     */
    @Override
    protected void drawBlock(final GraphicsAdapter gc) {
        String numerator = "1";
        String denominator = "z";

        // 分数表記に必要な文字のサイズを求める
        final Point numeratorSize = gc.textExtent(numerator);
        final Point denominatorSize = gc.textExtent(denominator);

        // 最小サイズを設定する (左右の余白は文字の高さの 2/3 ずつ)
        final int minimumWidth = Math.max(numeratorSize.x, denominatorSize.x) + (numeratorSize.y * 4 / 3);
        setMinWidth(minimumWidth);
        // サイズが足りない場合、その場で適用
        if (minimumWidth > getWidth()) {
            setWidth(minimumWidth);
        }
        // 分母部分と分子部分と区切り線のマージンを加えて最小の高さを求める
        final int minimumHeight = numeratorSize.y + denominatorSize.y + 5;
        setMinHeight(minimumHeight);
        // サイズが足りない場合、その場で適用
        if (minimumHeight > getHeight()) {
            setHeight(minimumHeight);
        }

        // 普通に描きます
        super.drawBlock(gc);

        // The numerator ends one pixel above the vertical midpoint and the denominator starts one
        // pixel below it, with the divider on the midpoint itself, inset by DIVIDER_MARGIN at each
        // end. At height 35 the divider is at top+17, the numerator at top+1 and the denominator
        // at top+18.
        gc.setForegroundInfo(foregroundColor);

        // 分子の文字列を書いていきます
        gc.drawText(numerator, Figures.getLeftX(this) + ((getWidth() - numeratorSize.x) / 2), Figures.getTopY(this) + (getHeight() / 2) - numeratorSize.y - 1);
        // 分母の文字列を書いていきます
        gc.drawText(denominator, Figures.getLeftX(this) + ((getWidth() - denominatorSize.x) / 2), Figures.getTopY(this) + (getHeight() / 2) + 1);
        // 間の区切り線を書いていく
        gc.drawLine(Figures.getLeftX(this) + DIVIDER_MARGIN, Figures.getTopY(this) + (getHeight() / 2), Figures.getLeftX(this) + getWidth() - DIVIDER_MARGIN, Figures.getTopY(this) + (getHeight() / 2));

        // 色情報の設定
        gc.setForegroundInfo(ColorUtil.FORE);
        // Resets the colors so that later drawing with the same graphics context does not keep
        // this block's foreground.
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

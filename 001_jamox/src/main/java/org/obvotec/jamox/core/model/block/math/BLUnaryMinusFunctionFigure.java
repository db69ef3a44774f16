/*
 * Draws a BLUnaryMinusFunction block as a square with the text "- u" centred inside. The square
 * grows to fit the text before the frame is drawn.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * 反転ブロックの描画クラス。
 * 
 * 
 * 
 * 
 */
public class BLUnaryMinusFunctionFigure extends RectangleBlockFigure {

    /**
     * 新しいインスタンスを作成します。
     * 
     * @param block ブロック
     */
    public BLUnaryMinusFunctionFigure(BlockModel block) {
        super(block);

        // 正方形
        setSize(30, 30);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        final String name = "- u";
        // 実際に必要なサイズを取得し、最小サイズを更新する。
        final Point p = gc.textExtent(name);

        // The figure grows to the text width plus 10 and the text height plus 5 and never shrinks
        // here.
        final int minimumWidth = p.x + 10;
        setMinWidth(minimumWidth);
        if (minimumWidth > getWidth()) {
            setWidth(minimumWidth);
        }

        final int minimumHeight = p.y + 5;
        setMinHeight(minimumHeight);
        if (minimumHeight > getHeight()) {
            setHeight(minimumHeight);
        }

        // ここでブロックを描く
        super.drawBlock(gc);

        // 文字はblockの中央に表示したりする。
        gc.setForegroundInfo(this.foregroundColor);
        // Centred: with width 30 and text width 20 the text starts 5 pixels from the left edge.
        gc.drawText(name, Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + (getHeight() - p.y) / 2);
        // Restores the default colours for later drawing.
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }
}

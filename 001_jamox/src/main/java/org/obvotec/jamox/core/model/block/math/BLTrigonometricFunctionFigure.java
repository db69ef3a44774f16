/*
 * Draws a BLTrigonometricFunction block as a rectangle with the function text centred inside. The
 * figure grows to fit the text before the frame is drawn.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.RectangleBlockFigure;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;

/**
 * ブロック図用の{@link BlockFigure}クラス。<br>
 * 
 * 
 *  
 * 
 */
public class BLTrigonometricFunctionFigure extends RectangleBlockFigure {

    /**
     * 新しい{@link BLTrigonometricFunctionFigure}のインスタンスを作成します。
     * 
     * @param block ブロック
     */
    public BLTrigonometricFunctionFigure(BlockModel block) {
        super(block);
        setSize(40, 40);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        // Shown when no block is attached; otherwise the block's own function text is used.
        String typeString = "sin(u)";//$NON-NLS-1$
        if (getRefBlock() != null) {
            typeString = ((BLTrigonometricFunction) getRefBlock()).getFunction();
        }

        // 実際に必要なサイズを取得し、最小サイズを更新する。
        final Point p = gc.textExtent(typeString);

        // The figure grows to the text width plus 10 and the text height plus 5 and never shrinks
        // here; text 30 by 12 in a 40 by 40 figure leaves it at 40 by 40.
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
        // Centred: with width 40 and text width 30 the text starts 5 pixels from the left edge.
        gc.drawText(typeString, Figures.getLeftX(this) + (getWidth() - p.x) / 2, Figures.getTopY(this) + (getHeight() - p.y) / 2);
        gc.setForegroundInfo(ColorUtil.FORE);
        gc.setBackgroundInfo(ColorUtil.BACK);
    }

}

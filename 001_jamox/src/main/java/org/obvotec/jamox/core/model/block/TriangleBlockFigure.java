/*
 * Draws a triangular block. The constructor gives it a 40 by 40 default size. drawBlock fills the
 * triangle, then strokes its outline over the fill and adds resize handles while the block is
 * selected. Both steps take their corners from getApecPoint, which points the triangle right, or
 * left when the block is horizontally reflected.
 */
package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * 三角形の{@link TriangleBlockFigure ブロック}です．<br>
 * 
 */
public class TriangleBlockFigure extends AbstractBlockFigure {

    /**
     * インスタンス化します．
     * 
     * @param block {@link BlockModel Block}
     */
    protected TriangleBlockFigure(BlockModel block) {
        super(block);
        this.setWidth(40);
        this.setHeight(40);
    }

    @Override
    protected void drawBlock(GraphicsAdapter gc) {
        // The fill goes first so that the outline drawn next stays visible on top of it.
        drawBackground(gc);
        drawBorder(gc);
    }

    /**
     * 枠を描きます．
     * 
     * @param gc {@link GraphicsAdapter GC}
     */
    protected void drawBorder(GraphicsAdapter gc) {
        gc.setForegroundInfo(borderColor);
        gc.drawPolygon(this.getApecPoint());

        if (this.isSelected()) {
            drawResizePoint(gc);
        }
        // Resets the foreground to the default so later drawing does not inherit the border
        // colour.
        gc.setForegroundInfo(ColorUtil.FORE);
    }

    /**
     * 背景を描きます．
     * 
     * @param gc {@link GraphicsAdapter GC}
     */
    private void drawBackground(GraphicsAdapter gc) {
        if (Jamox.OLD_CANVAS_RENDERER_ENABLED && this.isSelected()) {
            gc.setBackgroundInfo(ColorUtil.SELECTED);
            // The line width chosen here also applies to the outline that drawBorder draws
            // afterwards.
            gc.setLineWidth(2);
        } else {
            gc.setBackgroundInfo(this.backgroundColor);
            gc.setLineWidth(1);
        }
        gc.fillPolygon(this.getApecPoint());
    }

    /**
     * 頂点を返します．
     * 
     * @return 頂点
     */
    private int[] getApecPoint() {
        // Returns six ints as x,y pairs for three corners. For left 0, top 0 and a 40 by 40 size
        // it gives (0,0),(0,40),(40,20); when reflected it gives (40,0),(40,40),(0,20).
        int[] apecPoint = null;
        if (this.isHorizontalReflect()) {
            apecPoint = new int[] {Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this), Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this) + this.getHeight(), Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight() / 2};
        } else {
            apecPoint = new int[] {Figures.getLeftX(this), Figures.getTopY(this), Figures.getLeftX(this), Figures.getTopY(this) + this.getHeight(), Figures.getLeftX(this) + this.getWidth(), Figures.getTopY(this) + this.getHeight() / 2};
        }
        return apecPoint;
    }
}

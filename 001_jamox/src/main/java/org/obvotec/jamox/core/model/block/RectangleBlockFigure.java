/*
 * Draws a block as a filled rectangle over getBounds, then its border. The fill colour depends on
 * the block's error state, the selection flag and the old-renderer switch. The border uses
 * borderColor and adds resize handles when the block is selected.
 */
package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;

public class RectangleBlockFigure extends AbstractBlockFigure {

    protected RectangleBlockFigure(BlockModel block) {
        super(block);
    }

    /**
     * The background is drawn first so the border stroke lies on top of the fill.
     */
    protected void drawBlock(final GraphicsAdapter gc) {
        drawBackground(gc);
        drawBorder(gc);
    }

    protected void drawBorder(final GraphicsAdapter gc) {
        gc.setForegroundInfo(this.borderColor);
        gc.drawRectangle(this.getBounds());
        if (this.isSelected()) {
            drawResizePoint(gc);
        }
        // Restores the default foreground for whatever is drawn next.
        gc.setForegroundInfo(ColorUtil.FORE);
    }

    private void drawBackground(final GraphicsAdapter gc) {
        // A null reference block skips the error check. ERROR wins over selection, and the
        // selection colour is used only when the old canvas renderer is enabled.
        if ((this.getRefBlock() != null) && (this.getRefBlock().getStateLevel() == Status.Level.ERROR)) {
            gc.setBackgroundInfo(ColorUtil.ERROR);
            gc.setLineWidth(2);
        } else {
            if (Jamox.OLD_CANVAS_RENDERER_ENABLED && this.isSelected()) {
                gc.setBackgroundInfo(ColorUtil.SELECTED);
                gc.setLineWidth(2);
            } else {
                gc.setBackgroundInfo(this.backgroundColor);
                gc.setLineWidth(1);
            }
        }
        final Rectangle rect = this.getBounds();
        gc.fillRectangle(rect);
        // The line width goes back to 1 whichever branch set it.
        gc.setLineWidth(1);
    }
}

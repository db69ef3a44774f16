/*
 * Computes a zoom factor that makes the whole diagram fit the visible client area of the active
 * SWT canvas, and applies it through ChangeCanvasScaleAction.setScale. A missing canvas or one of
 * another type is ignored.
 */
package org.obvotec.jamox.action.gui.canvas;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.SystemDataUtil;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas;

/**
 * ブロック図全体がキャンバスに収まるように表示倍率を変更するアクション。
 */
public class FitCanvasAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public FitCanvasAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final IBlockDiagramCanvas canvas = getActiveBlockDiagram();
        if (!(canvas instanceof SwtBlockDiagramCanvas)) {
            return;
        }
        final Rectangle bounds = SystemDataUtil.computeMinimumBounds(getActiveBlockSystem());
        final org.eclipse.swt.graphics.Rectangle client = ((SwtBlockDiagramCanvas)canvas).getCanvas().getParent().getClientArea();
        // The extents run from the origin to the far edge of the bounds, so any empty space left
        // of or above the figures stays in view.
        final int width = bounds.x + bounds.width;
        final int height = bounds.y + bounds.height;
        final int clientWidth = client.width - SwtBlockDiagramCanvas.MARGIN;
        final int clientHeight = client.height - SwtBlockDiagramCanvas.MARGIN;
        // An empty diagram, or a client area no larger than the margin, leaves the scale unchanged
        // instead of producing an infinite or negative factor.
        if (width <= 0 || height <= 0 || clientWidth <= 0 || clientHeight <= 0) {
            return;
        }
        // The smaller ratio is used so that both axes fit. For example, a client of 800x400 and a
        // diagram of 400x400 give min(2, 1) = 1.
        ChangeCanvasScaleAction.setScale(canvas, Math.min((float)clientWidth / width, (float)clientHeight / height));
    }
}

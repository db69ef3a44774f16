/*
 * Re-runs the layout of every figure in the active system and forces the active block diagram
 * canvas to redraw. The action stops early when no canvas is active.
 */
package org.obvotec.jamox.action.gui;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * アクティブなシステムのすべての図形を再配置して再描画するアクション。
 */
public class UpdateFigureAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public UpdateFigureAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final IBlockDiagramCanvas canvas = getActiveBlockDiagram();
        if (canvas == null) {
            return;
        }
        final SystemData system = getActiveBlockSystem();
        // All figures are laid out first, so the redraw that follows sees their final positions.
        for (Figure figure : system.getAllFigureList()) {
            figure.doLayout();
        }
        // The repaint flag is set before updateDiagram, so the update does not skip the redraw.
        canvas.setNeedRepainting(true);
        canvas.updateDiagram();
    }
}

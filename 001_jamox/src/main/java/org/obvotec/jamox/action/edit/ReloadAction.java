/*
 * Action that calls reload on the single selected block when that block implements Reloadable;
 * otherwise it does nothing. It records no undo step and requests no repaint.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.Reloadable;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * 選択中のブロックを再ロードするアクション
 * 
 */
public class ReloadAction extends AbstractAction {

    /**
     * コンストラクタ
     * 
     * @param title
     *                タイトル文字列
     * @param iconFileName
     *                アイコン画像ファイル名
     */
    public ReloadAction(String title, String iconFileName) {
        super(title, 2, iconFileName);
    }

    @Override
    protected void execute() {
        SystemData blockSystem = getActiveBlockSystem();

        // Reloading only happens when exactly one block figure is selected.
        if (blockSystem.getSelectedBlockFigureList().size() != 1) {
            return;
        }

        BlockModel block = ((BlockFigure) blockSystem.getSelectedBlockFigureList().get(0)).getRefBlock();

        if ((block != null) && !(block instanceof Reloadable)) {
            return;
        }

        if (block != null) {
            Reloadable reloadble = (Reloadable) block;
            reloadble.reload();
        }
    }
}

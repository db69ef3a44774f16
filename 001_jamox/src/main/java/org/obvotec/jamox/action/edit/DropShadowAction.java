/*
 * Toggle action that turns the drop shadow of the single selected block on or off, following the
 * action's checked state. It does nothing unless exactly one block figure is selected and that
 * block's figure supports drop shadows. An undo memento is recorded only when the flag actually
 * changes. The EDIT event and repaint request are still issued when the flag already matches.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.IDropShadowFigure;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ブロックの影を描くアクション
 * 
 */
public class DropShadowAction extends AbstractAction {

    /**
     * コンストラクタ
     * 
     * @param title
     *                タイトル文字列
     * @param iconFileName
     *                アイコン画像ファイル名
     */
    public DropShadowAction(String title, String iconFileName) {
        super(title, 2, iconFileName);
    }

    @Override
    protected void execute() {
        SystemData blockSystem = getActiveBlockSystem();
        JamoxData blockData = getActiveBlockData();

        if (blockSystem.getSelectedBlockFigureList().size() != 1) {
            return;
        }

        BlockModel block = ((BlockFigure) blockSystem.getSelectedBlockFigureList().get(0)).getRefBlock();

        if ((block.getFigure() != null) && !(block.getFigure() instanceof IDropShadowFigure)) {
            return;
        }
        IDropShadowFigure dropShadowedFigure = (IDropShadowFigure) block.getFigure();

        // Comparing first keeps repeated clicks that would change nothing from adding an undo
        // step.
        if (dropShadowedFigure.isDropShadow() != isChecked()) {
            blockData.addUndoMemento(true);

            dropShadowedFigure.setDropShadow(isChecked());
        }

        // Notify all listeners.
        blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
        blockData.setNeedRepaint(true);
    }

}

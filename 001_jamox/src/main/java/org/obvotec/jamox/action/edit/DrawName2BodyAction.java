/*
 * Toggle action that sets whether the single selected block draws its name on its body, following
 * the action's checked state. It does nothing unless exactly one block figure is selected and that
 * block's figure supports body labels. An undo memento is recorded only when the flag actually
 * changes. The EDIT event and repaint request are still issued when the flag already matches.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.IBodyLabelable;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ブロック名をブロック本体に描くアクション
 * 
 */
public class DrawName2BodyAction extends AbstractAction {

    /**
     * コンストラクタ
     * 
     * @param title
     *                タイトル
     * @param iconFileName
     *                アイコンフォルダからの相対アイコンファイル名
     */
    public DrawName2BodyAction(String title, String iconFileName) {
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

        if ((block.getFigure() != null) && !(block.getFigure() instanceof IBodyLabelable)) {
            return;
        }
        IBodyLabelable bodyLabelFigure = (IBodyLabelable) block.getFigure();

        // Comparing first keeps repeated clicks that would change nothing from adding an undo
        // step.
        if (bodyLabelFigure.isDrowNametoBody() != isChecked()) {
            blockData.addUndoMemento(true);

            bodyLabelFigure.setDrowNametoBody(isChecked());
        }

        // Notify all listeners.
        blockSystem.notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.EDIT, this));
        blockData.setNeedRepaint(true);
    }

}

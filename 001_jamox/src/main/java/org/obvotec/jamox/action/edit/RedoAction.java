/*
 * Redo action that restores the data's next redo memento, after saving the current state to the
 * undo side. When there is nothing to redo, it only requests a repaint.
 */
package org.obvotec.jamox.action.edit;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.Memento;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * やり直しアクション。
 */
public class RedoAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title
     *                アクションに対するタイトル
     * @param imageFile
     *                アイコンとする画像ファイル名
     */
    public RedoAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        JamoxData blockData = getActiveBlockData();

        Memento m = blockData.getRedoMemento();
        // A null memento means there is nothing to redo; no undo entry or log message is produced.
        if (m != null) {
            // add to undo
            blockData.addUndoMemento(false);

            // restore Memento
            try {
                // A parameter format error is shown to the user, but the success message below is
                // still logged.
                blockData.restoreMemento(m);
            } catch (ParameterFormatException e) {
                MsgUtil.showException(e);
            }

            JamoxLogger.info(Messages.getString("RedoAction.0")); //$NON-NLS-1$
        }
        blockData.setNeedRepaint(true);
    }
}

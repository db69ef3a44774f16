/*
 * Marks the data of the active block diagram as needing a repaint, and does nothing when there is
 * no active block data.
 */
package org.obvotec.jamox.action.gui;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.JamoxData;

/**
 * アクティブなブロック図に再描画が必要であることを設定するアクション。
 */
public class SetNeedRepaintAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public SetNeedRepaintAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        JamoxData data = getActiveBlockData();
        // A null result from getActiveBlockData is skipped without any message.
        if (data != null) {
            data.setNeedRepaint(true);
        }
    }
}

/*
 * Notifies the observers of the global parameters, so blocks that depend on them can update their
 * parameters, and then requests a repaint through AllAction.SET_NEED_REPAINT.
 */
package org.obvotec.jamox.action.gui;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.model.block.parameter.GlobalParameterObservableHelper;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.model.InvalidElementStateException;

/**
 * グローバル変数を参照するすべてのブロックのパラメータを更新するアクション。
 */
public class UpdateAllParamAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public UpdateAllParamAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        try {
            GlobalParameterObservableHelper.getInstance().notifyObservers();
        } catch (InvalidElementStateException e) {
            MsgUtil.showException(e);
        }
        // The repaint is requested even after a notification failure has been shown, so updates
        // made before the failure still reach the screen.
        AllAction.SET_NEED_REPAINT.run();
    }
}

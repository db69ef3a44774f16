/*
 * Opens the preference window on its general page by passing PreferenceID.GENERAL to the inherited
 * openPreference helper.
 */
package org.obvotec.jamox.action.gui;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.swt.ui.pref.PreferenceID;

/**
 * 設定ウィンドウを開くアクション。
 */
public class ShowPreferenceAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public ShowPreferenceAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        openPreference(PreferenceID.GENERAL);
    }
}

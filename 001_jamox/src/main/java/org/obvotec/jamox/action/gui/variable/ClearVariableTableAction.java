/*
 * Removes every variable in one call to MMEngine.clear, so the variable table loses all of its
 * entries at once; the caller supplies title and icon.
 */
package org.obvotec.jamox.action.gui.variable;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.MMEngine;

/**
 * 変数テーブルの変数をすべて削除するアクションです．
 */
public class ClearVariableTableAction extends AbstractAction {
    /**
     * インスタンスを構築します．
     * @param title タイトル
     * @param imageFile アイコンファイル
     */
    public ClearVariableTableAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        MMEngine.clear();
    }
}

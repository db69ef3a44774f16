/*
 * Removes from MMEngine each variable selected in the variable table, which is fetched through the
 * inherited getVariableTableViewer on each run.
 */
package org.obvotec.jamox.action.gui.variable;

import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.swt.ui.variable.VariableTable;

/**
 * 変数テーブルで選択された変数を削除するアクションです．
 */
public class RemoveSelectedVariableAction extends AbstractAction {
    /**
     * インスタンスを構築します．
     * @param title タイトル
     * @param imageFile アイコンファイル
     */
    public RemoveSelectedVariableAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        VariableTable variableTable = getVariableTableViewer();
        if (variableTable.getTable().getSelection() == null) {
            return;
        }
        for (TableItem item : variableTable.getTable().getSelection()) {
            // TableItem.getText() gives the first column, which is taken as the variable name;
            // with no rows selected the loop body never runs.
            String variableName = item.getText();
            MMEngine.remove(variableName);
        }
    }
}

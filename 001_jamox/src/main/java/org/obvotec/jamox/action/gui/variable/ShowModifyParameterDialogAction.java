/*
 * For each row selected in the variable table, builds a ModifyVariableDialog for that variable's
 * name, each on its own new shell.
 */
package org.obvotec.jamox.action.gui.variable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.swt.ui.dialog.ModifyVariableDialog;
import org.obvotec.jamox.swt.ui.variable.VariableTable;

/**
 * 変数テーブル内の変数を編集するアクションです．
 */
public class ShowModifyParameterDialogAction extends AbstractAction {
    /**
     * インスタンスを構築します．
     * @param title タイトル
     * @param imageFile アイコンファイル
     */
    public ShowModifyParameterDialogAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {
        VariableTable variableTable = getVariableTableViewer();
        if (variableTable.getTable().getSelection() == null) {
            return;
        }
        for (TableItem item : variableTable.getTable().getSelection()) {
            // The first column's text serves as the variable name passed to the dialog.
            String variableName = item.getText();
            // モーダルなダイアログ用シェル
            Shell subshell = new Shell(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
            // A separate shell is created for each selected row, so selecting three variables
            // creates three shells and three dialogs, and an empty selection creates none.
            new ModifyVariableDialog(subshell, variableName);
        }
    }
}

/*
 * On each run, looks up the UI view registered under the id views.log and clears it; that view
 * must be a LogView or the cast throws.
 */
package org.obvotec.jamox.action.gui.log;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.log.LogView;

/**
 * ログ情報をクリアします．
 */
public class ClearLogAction extends AbstractAction {
    /**
     * インスタンスを構築します．
     * @param name 名前
     */
    public ClearLogAction(String name) {
        super(name);
    }

    @Override
    protected void execute() {
        LogView logView = (LogView) Jamox.getInstance().getUI().getView("views.log"); //$NON-NLS-1$
        logView.clear();
    }
}

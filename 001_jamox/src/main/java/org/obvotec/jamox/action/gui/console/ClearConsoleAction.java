/*
 * Action that clears the console held by a ConsoleViewer: the constructor keeps the viewer and
 * takes its label from the message bundle, and each run asks the viewer for its console and clears
 * it.
 */
package org.obvotec.jamox.action.gui.console;

import org.eclipse.jface.action.Action;
import org.obvotec.jamox.swt.ui.console.ConsoleViewer;

/**
 * メッセージ・コンソールをクリアするアクションです．
 */
public class ClearConsoleAction extends Action {
    private ConsoleViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer コンソールビュー
     */
    public ClearConsoleAction(ConsoleViewer viewer) {
        super(Messages.getString("ClearConsoleAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.getConsole().clear();
    }
}

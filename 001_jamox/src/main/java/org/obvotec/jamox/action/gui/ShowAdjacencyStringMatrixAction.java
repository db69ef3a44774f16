/*
 * Opens a separate top-level window, titled with the action's own text, that shows the adjacency
 * string matrix of the active system, and returns at once when no system is active.
 */
package org.obvotec.jamox.action.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.swt.ui.util.AdjacencyStringMatrixComposite;

/**
 * アクティブなシステムの隣接文字列行列を表示するアクション。
 */
public class ShowAdjacencyStringMatrixAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public ShowAdjacencyStringMatrixAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final SystemData system = getActiveBlockSystem();
        if (system == null) {
            return;
        }
        // The shell is a child of the main shell, and SWT.SHELL_TRIM gives it a title bar with
        // close, minimize and maximize buttons and lets it be resized.
        final Shell shell = new Shell(getMainShell(), SWT.SHELL_TRIM);
        shell.setText(getText());
        shell.setLayout(new GridLayout());
        // The composite attaches itself to the shell through its constructor, so no reference to
        // it is kept.
        new AdjacencyStringMatrixComposite(shell, system.getAdjacencyStringMatrix());
        // pack sizes the shell to the composite's preferred size before it is shown.
        shell.pack();
        shell.open();
    }
}

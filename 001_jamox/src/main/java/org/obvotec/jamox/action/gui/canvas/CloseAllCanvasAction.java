/*
 * Delegates to closeAllCanvas on the shared Operations.CLOSE_CANVAS operation. The action holds no
 * state and makes no checks of its own.
 */
package org.obvotec.jamox.action.gui.canvas;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.operation.Operations;

/**
 * すべてのキャンバスを閉じるアクション。
 */
public class CloseAllCanvasAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル

     */
    public CloseAllCanvasAction(String title) {
        super(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        Operations.CLOSE_CANVAS.closeAllCanvas();
    }
}

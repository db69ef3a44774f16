/*
 * Closes the active canvas by calling closeActiveCanvas on the shared Operations.CLOSE_CANVAS
 * operation. The action holds no state of its own.
 */
package org.obvotec.jamox.action.gui.canvas;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.operation.Operations;

/**
 * アクティブなキャンバスを閉じるアクション。
 */
public class CloseActiveCanvasAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル

     */
    public CloseActiveCanvasAction(String title) {
        super(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        Operations.CLOSE_CANVAS.closeActiveCanvas();
    }
}

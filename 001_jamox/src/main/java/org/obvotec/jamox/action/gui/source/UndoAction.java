/*
 * Undo command bound to one SourceViewer and labelled from the message bundle; run forwards the
 * UNDO text operation code, reverting the viewer's most recent edit.
 */
package org.obvotec.jamox.action.gui.source;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;

/**
 * 編集内容の取り消しを行うアクションです．
 */
public class UndoAction extends Action {
    private SourceViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer テキストエディタ
     */
    public UndoAction(SourceViewer viewer) {
        super(Messages.getString("UndoAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.doOperation(ITextOperationTarget.UNDO);
    }
}

/*
 * Copy command bound to one SourceViewer and labelled from the message bundle; run forwards the
 * COPY text operation code to the viewer, which copies its current selection.
 */
package org.obvotec.jamox.action.gui.source;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;

/**
 * テキストのコピーを行うアクションです．
 */
public class CopyAction extends Action {
    private SourceViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer テキストエディタ
     */
    public CopyAction(SourceViewer viewer) {
        super(Messages.getString("CopyAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.doOperation(ITextOperationTarget.COPY);
    }
}

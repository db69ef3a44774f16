/*
 * Paste command bound to one SourceViewer and labelled from the message bundle; run forwards the
 * PASTE text operation code, inserting the clipboard contents at the viewer's caret or selection.
 */
package org.obvotec.jamox.action.gui.source;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;

/**
 * テキストの貼り付けを行うアクションです．
 */
public class PasteAction extends Action {
    private SourceViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer テキストエディタ
     */
    public PasteAction(SourceViewer viewer) {
        super(Messages.getString("PasteAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.doOperation(ITextOperationTarget.PASTE);
    }
}

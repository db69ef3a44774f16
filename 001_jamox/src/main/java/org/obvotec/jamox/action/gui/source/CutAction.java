/*
 * Cut command bound to one SourceViewer and labelled from the message bundle; run forwards the CUT
 * text operation code, so the viewer moves its selected text to the clipboard.
 */
package org.obvotec.jamox.action.gui.source;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;

/**
 * テキストの切り取りを行うアクションです．
 */
public class CutAction extends Action {
    private SourceViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer テキストエディタ
     */
    public CutAction(SourceViewer viewer) {
        super(Messages.getString("CutAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.doOperation(ITextOperationTarget.CUT);
    }
}

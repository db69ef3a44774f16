/*
 * Format command bound to one SourceViewer and labelled from the message bundle; run forwards
 * ISourceViewer.FORMAT, which applies the formatter configured for that viewer to its document.
 */
package org.obvotec.jamox.action.gui.source;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;

/**
 * テキストのフォーマットを行うアクションです．
 */
public class FormatAction extends Action {
    private SourceViewer viewer;

    /**
     * インスタンスを構築します．
     * @param viewer テキストエディタ
     */
    public FormatAction(SourceViewer viewer) {
        super(Messages.getString("FormatAction.0")); //$NON-NLS-1$
        this.viewer = viewer;
    }

    @Override
    public void run() {
        this.viewer.doOperation(ISourceViewer.FORMAT);
    }
}

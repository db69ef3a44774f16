/*
 * Opens content assist on Alt+/ or Ctrl+Space and swallows those keys so no slash or space is
 * typed.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * ソースビューアのキーリスナ．
 * 
 * 
 */
public class MaTXSourceViewerVerifyKeyListener implements VerifyKeyListener {

    private SourceViewer viewer;

    /**
     * コンストラクタ
     * 
     * @param viewer ソースビューア
     */
    public MaTXSourceViewerVerifyKeyListener(SourceViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void verifyKey(VerifyEvent event) {
        // The modifier mask must equal SWT.ALT or SWT.CTRL exactly, so with Shift also held the
        // key passes through.
        if(event.stateMask == SWT.ALT && event.character == '/' || event.stateMask == SWT.CTRL && event.character == ' ') {
            if(this.viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
                this.viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
            }
            // Set even when assist cannot run, so the key is never inserted.
            event.doit = false;
        }
    }
}

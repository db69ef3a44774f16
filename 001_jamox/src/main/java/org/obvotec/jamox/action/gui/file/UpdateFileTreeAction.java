/*
 * Refreshes a FileTreeViewer and then writes an info message to the Jamox log, so the log entry
 * always follows the update.
 */
package org.obvotec.jamox.action.gui.file;

import org.eclipse.jface.action.Action;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.swt.ui.file.FileTreeViewer;

/**
 * ファイルツリービューを更新するアクションです．
 */
public class UpdateFileTreeAction extends Action {

    final FileTreeViewer treeViewer;

    /**
     * インスタンスを構築します．
     * 
     * @param treeViewer ファイルツリービューア
     */
    public UpdateFileTreeAction(FileTreeViewer treeViewer) {
        this.treeViewer = treeViewer;
        setText(Messages.getString("UpdateFileTreeAction.0")); //$NON-NLS-1$
    }

    @Override
    public void run() {
        // If update throws, the log line is never written.
        this.treeViewer.update();
        JamoxLogger.info(Messages.getString("UpdateFileTreeAction.1")); //$NON-NLS-1$
    }
}

/*
 * Deletes the files selected in a file tree after a yes/no confirmation, then either lists the
 * files that could not be deleted or refreshes the tree. The selection is read once and used for
 * both the confirmation text and the deletions, so both cover the same files.
 */
package org.obvotec.jamox.action.gui.file;

import java.io.File;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ファイルツリーで選択したファイルに対して削除操作を行うアクションです。
 */
public class DeleteFileAction extends AbstractAction {
    TreeViewer treeViewer;

    /**
     * インスタンスを構築します。
     * @param treeViewer ファイルツリー
     */
    public DeleteFileAction(TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
        this.setText(Messages.getString("DeleteFileAction.Text")); //$NON-NLS-1$
    }

    @Override
    protected void execute() {
    	TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
    	Object[] selected = selection.toArray();
    	
    	// Builds one absolute path per line, e.g. /ws/a.txt and /ws/sub each followed by a
    	// newline, for the %s of the confirmation message; every selected element must be a File
    	// or the cast throws.
    	StringBuilder filenames = new StringBuilder();
    	for (Object o : selected) {
    		filenames.append(((File) o).getAbsolutePath());
    		filenames.append("\n");
    	}
    	
    	// 1 は「はい」が選択されたことを表す
    	if (MsgUtil.showYesNo(String.format(Messages.getString("DeleteFileAction.DeleteConfirmMessage"), filenames.toString())) != 1) { //$NON-NLS-1$
    		return;
    	}
    	
    	StringBuilder failedNames = new StringBuilder();
    	for (Object o : selected) {
    		File f = (File) o;
    		// File.delete reports failure by returning false rather than throwing, and a directory
    		// that still has entries is not removed.
    		if (!f.delete()) {
    			failedNames.append(f.getAbsolutePath());
        		failedNames.append("\n");
    		}
    	}
        
    	// The tree is refreshed only when every deletion succeeded; otherwise only the error
    	// listing the failed paths is shown.
    	if (failedNames.length() > 0) {
    		MsgUtil.showError(String.format(Messages.getString("DeleteFileAction.DeleteFailureMessage"), failedNames.toString())); //$NON-NLS-1$
    	} else {
    		this.treeViewer.refresh();
    	}       
    }
}

/*
 * Creates one new directory based on the file tree selection: the first selected element, or the
 * workspace folder when nothing is selected, decides the parent, and the user types the name in an
 * input dialog. An existing target or a failed creation is reported as an error, and the tree is
 * refreshed only after success.
 */
package org.obvotec.jamox.action.gui.file;

import java.io.File;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ファイルツリーで選択したディレクトリに対して、新しいディレクトリを作成するアクションです。
 */
public class MakeDirectoryAction extends AbstractAction {
    TreeViewer treeViewer;

    /**
     * インスタンスを構築します。
     * @param treeViewer ファイルツリー
     */
    public MakeDirectoryAction(TreeViewer treeViewer) {
    	super(Messages.getString("MakeDirectoryAction.Text")); //$NON-NLS-1$
        this.treeViewer = treeViewer;
    }

    @Override
    protected void execute() {
    	TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
    	File file = (File) selection.getFirstElement();
    	
    	// getFirstElement yields null for an empty selection, so the workspace path is used as the
    	// base.
    	if (file == null) {
    		file = new File(Jamox.getInstance().getResources().getWorkspace().getPath());
    	}
    	
    	String dirName = MsgUtil.showInput(Messages.getString("MakeDirectoryAction.DirectoryNameInputMessage"), Messages.getString("MakeDirectoryAction.DefaultDirectoryName")); //$NON-NLS-1$ //$NON-NLS-2$
    	// A null name ends the action before any path is built or created.
    	if (dirName == null) {
    		return;
    	}
    	
    	// A selected directory becomes the parent, while a selected file contributes its own
    	// parent, e.g. /ws/model.jmx with the name sub gives /ws/sub.
    	File dir = new File(file.isDirectory() ? file : file.getParentFile(), dirName);
    	if (dir.exists()) {
    		MsgUtil.showError(String.format(Messages.getString("MakeDirectoryAction.DirectoryAlreadyExistsMessage"), dir)); //$NON-NLS-1$
    		return;
    	}
    	
    	// mkdir creates only the last path level, so it fails when a name such as a/b needs a
    	// directory a that does not exist yet.
    	if (!dir.mkdir()) {
    		MsgUtil.showError(String.format(Messages.getString("MakeDirectoryAction.FailToMakeDirectoryMessage"), dir)); //$NON-NLS-1$
    		return;
    	}
    	
    	this.treeViewer.refresh();
    }
}

/*
 * Hands the first file selected in a tree viewer to the open-Jamox operation; the viewer is fixed
 * at construction and the label comes from the message bundle.
 */
package org.obvotec.jamox.action.gui.file;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.obvotec.jamox.action.operation.Operations;

/**
 * ブロック線図ファイルをオープンするアクションです．
 */
public class OpenJamoxFileAction extends Action {

    final TreeViewer treeViewer;

    /**
     * インスタンスを構築します．
     * 
     * @param treeViewer ツリービューア
     */
    public OpenJamoxFileAction(TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
        setText(Messages.getString("OpenJamoxFileAction.0")); //$NON-NLS-1$
    }

    @Override
    public void run() {
        TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
        // Only the first element is used; with an empty selection it is null and is passed on
        // unchanged, and an element that is not a File fails the cast.
        File selectionFile = (File) selection.getFirstElement();
        Operations.OPEN_JAMOX.exec(selectionFile);
    }
}

/*
 * Shows a file system tree in a JFace TreeViewer whose input is a root File, with label and
 * content providers, double-click handling, context-menu detection, drag-and-drop, and F5 and DEL
 * keys wired to refresh and delete actions. The constructor installs all of these and then calls
 * initialize, which takes the root from the workspace preference. update rebuilds the tree from
 * the same root while keeping what the user had expanded and selected.
 */
package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.gui.file.DeleteFileAction;
import org.obvotec.jamox.action.gui.file.UpdateFileTreeAction;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;

public class FileTreeViewer {

    private TreeViewer treeViewer;
    private boolean cellEditable = false;

    public FileTreeViewer(Composite parent, int style) {
        treeViewer = new TreeViewer(parent, style);
        treeViewer.setLabelProvider(new FileTreeLabelProvider());
        treeViewer.setContentProvider(new FileTreeContentProvider());
        treeViewer.addDoubleClickListener(new FileTreeDoubleClickListener());

        // One listener instance goes on both the tree and its parent, so a context menu is
        // detected over items and over the empty area alike.
        FileTreeMouseListener menuDetectListener = new FileTreeMouseListener(this);
        treeViewer.getTree().addMenuDetectListener(menuDetectListener); // NOTE: Tree コンポーネント上
        parent.addMenuDetectListener(menuDetectListener); // NOTE: Tree のない領域

        // Cell editing with a single text column is set up only when cellEditable is true when the
        // constructor runs.
        if (cellEditable) {
            treeViewer.setColumnProperties(new String[] {"text"});
            treeViewer.setCellEditors(new CellEditor[] {new TextCellEditor(treeViewer.getTree())});
            treeViewer.setCellModifier(new FileTreeCellModifier(treeViewer));
        }

        new FileTreeDragSourceEnabler(this.treeViewer);
        new FileTreeDropTargetEnabler(this.treeViewer);

        treeViewer.getTree().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // F5 passes this wrapper to the refresh action, DEL passes the inner TreeViewer to
                // the delete action, and all other keys are ignored.
                switch (e.keyCode) {
                    case SWT.F5:
                        new UpdateFileTreeAction(FileTreeViewer.this).run();
                        break;
                    case SWT.DEL:
                        new DeleteFileAction(FileTreeViewer.this.getTreeViewer()).run();
                        break;
                }

            }
        });

        // Runs last because JFace needs the content provider installed before setInput is called.
        initialize();
    }

    /**
     * A null preference leaves the viewer with no input, an empty string falls back to the current
     * directory, and a path that does not exist also leaves no input.
     */
    private void initialize() {
        String workspaceLocation = JamoxPreferences.getWorkspaceLocation();
        if (workspaceLocation == null) return;
        if (!workspaceLocation.equals("")) {
            File workspace = new File(workspaceLocation);
            if (workspace.exists()) {
                setInput(workspace);
            }
        } else {
            setInput(new File(".")); // NOTE: 現在のディレクトリ.
        }
    }

    TreeViewer getTreeViewer() {
        return this.treeViewer;
    }

    public void setInput(File rootFile) {
        treeViewer.setInput(rootFile);
    }

    public boolean setFocus() {
        return treeViewer.getTree().setFocus();
    }

    /**
     * Saves the expanded elements and selection, sets the same root again to rebuild every node,
     * then restores both; this works because File equality compares paths, so the new nodes match
     * the saved ones. The input must be a File or null, or the cast fails.
     */
    public void update() {
        Object elements[] = treeViewer.getExpandedElements();
        ISelection selection = treeViewer.getSelection();
        setInput((File) treeViewer.getInput());
        treeViewer.setExpandedElements(elements);
        treeViewer.setSelection(selection);
    }

}

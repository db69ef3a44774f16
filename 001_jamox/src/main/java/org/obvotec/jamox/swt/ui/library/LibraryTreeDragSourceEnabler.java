/*
 * Turns the library tree into a drag source that offers the first selected node's data as text
 * with a move operation. dragStart vetoes the drag when that node carries no data, and dragSetData
 * later copies the same node's data into the event. Both methods read the current selection at
 * different moments of one drag gesture.
 */
package org.obvotec.jamox.swt.ui.library;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.obvotec.jamox.swt.ui.library.node.ILibraryNode;

/**
 * Drag Enabler for the library tree viewer.
 * 
 */
public class LibraryTreeDragSourceEnabler implements DragSourceListener {

    /**
     * Read on every drag event to fetch the current selection.
     */
    TreeViewer treeViewer = null;

    private static final int OPERATION = DND.DROP_MOVE;
    private static final Transfer[] TYPE = new Transfer[]{TextTransfer.getInstance()};

    /**
     * Create Enabler to use in Drag operation.
     * 
     * @param treeViewer TreeViewer
     */
    public LibraryTreeDragSourceEnabler(TreeViewer treeViewer) {

        // The DragSource is bound to the viewer's Tree widget; registering this listener makes
        // dragStart, dragSetData and dragFinished run for drags begun in that tree.
        DragSource ds = new DragSource(treeViewer.getTree(), OPERATION);
        this.treeViewer = treeViewer;
        ds.setTransfer(TYPE);
        ds.addDragListener(this);
    }

    /**
     * Set data to transfer.
     * 
     * @param event DragSourceEvent
     */
    @Override
    public void dragSetData(DragSourceEvent event) {
        final TreeSelection selection = (TreeSelection)this.treeViewer.getSelection();

        final ILibraryNode selectionFile = (ILibraryNode)selection.getFirstElement();
        event.data = selectionFile.getData();

    }

    /**
     * Start Drag Operation.
     * 
     * @param event DragSourceEvent
     */
    @Override
    public void dragStart(DragSourceEvent event) {
        final TreeSelection selection = (TreeSelection)this.treeViewer.getSelection();

        final ILibraryNode selectionFile = (ILibraryNode)selection.getFirstElement();
        // Setting doit to false cancels the drag for a node whose getData() is null, so
        // dragSetData runs only for nodes that carry data.
        if (selectionFile.getData() == null) {
            event.doit = false;
        }

    }

    /**
     * Finish Drag Operation.
     * 
     * @param event DragSourceEvent
     */
    @Override
    public void dragFinished(DragSourceEvent event) {
    }
}

package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * ドラッグ対応。
 * 
 * 
 */
public class FileTreeDragSourceEnabler implements DragSourceListener {

	TreeViewer treeViewer = null;

	private static final Transfer[] TYPE = new Transfer[] {
	TextTransfer.getInstance() };

	private static final int OPERATION = DND.DROP_COPY | DND.DROP_MOVE;

	/**
	 * インスタンスを構築します。
	 * 
	 * @param treeViewer ドラッグ元のツリービューワ
	 */
	public FileTreeDragSourceEnabler(TreeViewer treeViewer) {
		DragSource ds = new DragSource(treeViewer.getTree(), OPERATION);
		this.treeViewer = treeViewer;
		ds.setTransfer(TYPE);
		ds.addDragListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragFinished(DragSourceEvent event) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragSetData(DragSourceEvent event) {
		final TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
		final File selectionFile = (File) selection.getFirstElement();

		event.data = selectionFile.getAbsolutePath();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragStart(DragSourceEvent event) {
		final TreeSelection selection = (TreeSelection) this.treeViewer.getSelection();
		final File selectionFile = (File) selection.getFirstElement();

		if (!selectionFile.getAbsolutePath().endsWith(".jamox")) {
			event.doit = false;
		}
		return;
	}
}

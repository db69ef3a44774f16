package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * ファイルツリー上でファイル名を変更するセルモディファイア
 */
class FileTreeCellModifier implements ICellModifier {

	TreeViewer treeViewer;

	FileTreeCellModifier(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(Object element, String property) {
		File f = (File) element;
		return f.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modify(Object element, String property, Object value) {
		File src = (File) ((TreeItem) element).getData();
		File dst = new File(src.getParentFile(), String.valueOf(value));
		if (src.equals(dst)) {
			return;
		}

		if (dst.exists()) {
			MsgUtil.showError(String.format(Messages.getString("FileTreeCellModifier.FileAlreadyExistsMessage"), dst));
			return;
		}

		if (!src.renameTo(dst)) {
			MsgUtil.showError(Messages.getString("FileTreeCellModifier.CouldntChangeNameMessage")); //$NON-NLS-1$
		}
		this.treeViewer.refresh();
	}
}

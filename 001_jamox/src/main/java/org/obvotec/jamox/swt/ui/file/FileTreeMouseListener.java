package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.gui.file.DeleteFileAction;
import org.obvotec.jamox.action.gui.file.MakeDirectoryAction;
import org.obvotec.jamox.action.gui.file.OpenJamoxFileAction;
import org.obvotec.jamox.action.gui.file.UpdateFileTreeAction;

/**
 * マウスリスナ。 rightクリックでコンテキストメニューを表示する。
 * 
 */
public class FileTreeMouseListener implements MouseListener {

	private FileTreeViewer treeViewer;

	/**
	 * インスタンスを構築します。
	 * 
	 * @param treeViewer ツリービューワ
	 */
	public FileTreeMouseListener(FileTreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseDown(MouseEvent e) {

		if ((e.button) != 3) {
			return;
		}

		final TreeViewer viewer = this.treeViewer.getTreeViewer();
		ViewerCell cell = viewer.getCell(new Point(e.x, e.y));
		if (cell == null) {
      // 空きスペースをクリックした場合は選択をやめる
      viewer.setSelection(null);
    }
		Tree tree = viewer.getTree();

		MenuManager menuManager = this.getPopupMenu();

		if (menuManager != null) {
			Menu menu = menuManager.createContextMenu(tree);
			tree.setMenu(menu);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseUp(MouseEvent e) {
	}

	private MenuManager getPopupMenu() {
		MenuManager popupMenu = new MenuManager();

		TreeSelection selection = (TreeSelection) this.treeViewer.getTreeViewer().getSelection();
		final File selectionFile = (File) selection.getFirstElement();

		if (selectionFile != null && selectionFile.getAbsolutePath().endsWith(".jamox")) {
			popupMenu.add(new OpenJamoxFileAction(this.treeViewer.getTreeViewer()));
		}
		popupMenu.add(new UpdateFileTreeAction(this.treeViewer));
		popupMenu.add(new Separator());
		popupMenu.add(new MakeDirectoryAction(this.treeViewer.getTreeViewer()));
		if (selectionFile != null) {
			popupMenu.add(new DeleteFileAction(this.treeViewer.getTreeViewer()));
		}
		popupMenu.add(new Separator());
		popupMenu.add(AllAction.SWITCH_WORKSPACE);
		return popupMenu;
	}
}

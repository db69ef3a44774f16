package org.obvotec.jamox.swt.ui.file;

import java.io.File;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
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
public class FileTreeMouseListener implements MenuDetectListener {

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
	public void menuDetected(MenuDetectEvent e) {
		final TreeViewer viewer = this.treeViewer.getTreeViewer();
		Tree tree = viewer.getTree();
		ViewerCell cell = viewer.getCell(tree.toControl(e.x, e.y));
		if (cell == null) {
      // 空きスペースをクリックした場合は選択をやめる
      viewer.setSelection(null);
    }

		MenuManager menuManager = this.getPopupMenu();

		if (menuManager != null) {
			Menu menu = menuManager.createContextMenu(tree);
			tree.setMenu(menu);
		}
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

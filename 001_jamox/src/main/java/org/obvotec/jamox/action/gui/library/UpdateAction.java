/*
 * Refreshes the library tree, which is fetched on each run through the inherited
 * getLibraryTreeViewer.
 */
package org.obvotec.jamox.action.gui.library;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.swt.ui.library.LibraryTreeViewer;

/**
 * ライブラリツリーの表示を最新の状態に更新するアクションです。
 */
public class UpdateAction extends AbstractAction {
	/**
	 * インスタンスを構築します。
	 * @param title タイトル
	 * @param imageFile アイコンファイル
	 */
	public UpdateAction(String title, String imageFile) {
		super(title, imageFile);
	}

	@Override
	protected void execute() {
		LibraryTreeViewer libraryTree = getLibraryTreeViewer();
		// Without a library tree there is nothing to refresh, so the action ends quietly.
		if (libraryTree == null) {
			return;
		}

		libraryTree.update();
	}
}

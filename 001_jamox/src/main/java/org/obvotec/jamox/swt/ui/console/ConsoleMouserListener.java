/*
 * Supplies the console's right-click menu. On each menu-detect event it builds a new MenuManager
 * with cut, copy, paste, undo, redo and clear-console actions bound to the console's source
 * viewer. It then installs the resulting menu on the viewer's StyledText before the menu is shown.
 */
package org.obvotec.jamox.swt.ui.console;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.obvotec.jamox.action.gui.console.ClearConsoleAction;
import org.obvotec.jamox.action.gui.source.CopyAction;
import org.obvotec.jamox.action.gui.source.CutAction;
import org.obvotec.jamox.action.gui.source.PasteAction;
import org.obvotec.jamox.action.gui.source.RedoAction;
import org.obvotec.jamox.action.gui.source.UndoAction;

/**
 * プロンプトのスタイルテキスト用マウスリスナ
 */
public class ConsoleMouserListener implements MenuDetectListener {

	private ConsoleViewer viewer;

	/**
	 * ConsoleMouserListener を作成する。
	 * 
	 * @param viewer コンソール
	 */
	public ConsoleMouserListener(ConsoleViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void menuDetected(MenuDetectEvent e) {
		// The menu is rebuilt and reinstalled on every request, so each action is created fresh
		// against the current viewer.
		StyledText styledText = this.viewer.getSourceViewer().getTextWidget();
		styledText.setMenu(this.getPopupMenu().createContextMenu(styledText));
	}

	/**
	 * ポップアップメニューを取得する。
	 * 
	 * @return ポップアップメニュー
	 */
	MenuManager getPopupMenu() {
		// The separators split the menu into editing, undo/redo and console-clear groups.
		MenuManager popupMenu = new MenuManager();
		SourceViewer sourceViewer = this.viewer.getSourceViewer();

		popupMenu.add(new CutAction(sourceViewer));
		popupMenu.add(new CopyAction(sourceViewer));
		popupMenu.add(new PasteAction(sourceViewer));
		popupMenu.add(new Separator());
		popupMenu.add(new UndoAction(sourceViewer));
		popupMenu.add(new RedoAction(sourceViewer));
		popupMenu.add(new Separator());
		// Clear receives the ConsoleViewer rather than the SourceViewer, because it acts on the
		// console.
		popupMenu.add(new ClearConsoleAction(this.viewer));

		return popupMenu;
	}
}

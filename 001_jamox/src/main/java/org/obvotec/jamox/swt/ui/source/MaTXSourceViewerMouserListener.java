/*
 * Gives the source viewer's text widget a right-click menu of cut, copy, paste, format, undo and
 * redo actions bound to that viewer. On each menu-detect event a new MenuManager is built, and its
 * menu is installed on the widget before SWT shows it.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.obvotec.jamox.action.gui.source.CopyAction;
import org.obvotec.jamox.action.gui.source.CutAction;
import org.obvotec.jamox.action.gui.source.FormatAction;
import org.obvotec.jamox.action.gui.source.PasteAction;
import org.obvotec.jamox.action.gui.source.RedoAction;
import org.obvotec.jamox.action.gui.source.UndoAction;

/**
 * マウスリスナ
 * 
 * 
 */
public class MaTXSourceViewerMouserListener implements MenuDetectListener {

    private SourceViewer viewer;

    public MaTXSourceViewerMouserListener(SourceViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void menuDetected(MenuDetectEvent e) {
        StyledText styledText = this.viewer.getTextWidget();

        // Rebuilt on every request, so each popup gets freshly created actions.
        styledText.setMenu(getPopupMenu().createContextMenu(styledText));
    }

    /**
     * Edit actions come first, then a separator, then format, another separator, and then undo and
     * redo.
     */
    MenuManager getPopupMenu() {

        MenuManager popupMenu = new MenuManager();
        popupMenu.add(new CutAction(this.viewer));
        popupMenu.add(new CopyAction(this.viewer));
        popupMenu.add(new PasteAction(this.viewer));
        popupMenu.add(new Separator());
        popupMenu.add(new FormatAction(this.viewer));
        popupMenu.add(new Separator());
        popupMenu.add(new UndoAction(this.viewer));
        popupMenu.add(new RedoAction(this.viewer));

        return popupMenu;
    }
}

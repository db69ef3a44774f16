package org.obvotec.jamox.swt.ui.library;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Tree;
import org.obvotec.jamox.action.AllAction;

/**
 * Mouse Listener in the library tree viewer.
 * 
 */
public class LibraryTreeMouseListener implements MenuDetectListener {

    private LibraryTreeViewer libraryTree;

    /**
     * @param libraryTree LibraryTreeViewer
     */
    LibraryTreeMouseListener(LibraryTreeViewer libraryTree) {
        super();
        this.libraryTree = libraryTree;
    }

    /**
     * Menu Detect Event.
     * 
     * @param event MenuDetectEvent
     */
    @Override
    public void menuDetected(MenuDetectEvent event) {
        // create popup menu at mouse's point
        final Tree tree = this.libraryTree.getTreeViewer().getTree();
        // MenuDetect fires before SWT shows the control's menu, so a menu set here is the one that
        // opens. It is rebuilt on every request.
        tree.setMenu(getPopupMenu().createContextMenu(tree));
    }

    /**
     * Get Popup menu.
     * 
     * @return MenuManager
     */
    MenuManager getPopupMenu() {
        // setup popup menu tree
        final MenuManager popupMenu = new MenuManager();
        // The create action sits in a submenu. The update action is at the top level after a
        // separator.
        final MenuManager newMenu = new MenuManager(Messages.getString("PopupMenuFactory.3")); //$NON-NLS-1$
        popupMenu.add(newMenu);
        newMenu.add(AllAction.CREATE_LIBRARY);
        popupMenu.add(new Separator());
        popupMenu.add(AllAction.UPDATE_LIBRARY);
        return popupMenu;
    }
}

package org.obvotec.jamox.swt.ui.library;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Tree;
import org.obvotec.jamox.action.AllAction;

/**
 * Mouse Listener in the library tree viewer.
 * 
 */
public class LibraryTreeMouseListener implements MouseListener {

    private LibraryTreeViewer libraryTree;

    /**
     * @param libraryTree LibraryTreeViewer
     */
    LibraryTreeMouseListener(LibraryTreeViewer libraryTree) {
        super();
        this.libraryTree = libraryTree;
    }

    /**
     * Mouse Double Click.
     * 
     * @param event MouseEvent
     */
    @Override
    public void mouseDoubleClick(MouseEvent event) {
    }

    /**
     * Mouse Down Event.
     * 
     * @param event MouseEvent
     */
    @Override
    public void mouseDown(MouseEvent event) {
        // only the right mouse button opens the popup menu
        if (event.button != 3) {
            return;
        }

        // create popup menu at mouse's point
        final Tree tree = this.libraryTree.getTreeViewer().getTree();
        tree.setMenu(getPopupMenu().createContextMenu(tree));
    }

    /**
     * Mouse Up Event.
     * 
     * @param event MouseEvent
     */
    @Override
    public void mouseUp(MouseEvent event) {
    }

    /**
     * Get Popup menu.
     * 
     * @return MenuManager
     */
    MenuManager getPopupMenu() {
        // setup popup menu tree
        final MenuManager popupMenu = new MenuManager();
        final MenuManager newMenu = new MenuManager(Messages.getString("PopupMenuFactory.3")); //$NON-NLS-1$
        popupMenu.add(newMenu);
        newMenu.add(AllAction.CREATE_LIBRARY);
        popupMenu.add(new Separator());
        popupMenu.add(AllAction.UPDATE_LIBRARY);
        return popupMenu;
    }
}

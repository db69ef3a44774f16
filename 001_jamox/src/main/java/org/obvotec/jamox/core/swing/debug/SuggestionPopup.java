/*
 * Shows a popup list of completion candidates over the console and, when one is chosen with Enter,
 * appends its text to the console. Keys other than navigation close it without a choice.
 */
package org.obvotec.jamox.core.swing.debug;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class SuggestionPopup {
    JPopupMenu popup = new JPopupMenu();

    SuggestionPopup(final DebugConsole console) {
        popup.addMenuKeyListener(new MenuKeyListener() {
            @Override
            public void menuKeyTyped(MenuKeyEvent e) {
            }

            @Override
            public void menuKeyReleased(MenuKeyEvent e) {
                int keyCode = e.getKeyCode();
                MenuSelectionManager selectionManager = e.getMenuSelectionManager();
                switch (keyCode) {
                case KeyEvent.VK_ENTER:
                    MenuElement[] selection = selectionManager.getSelectedPath();
                    e.consume();
                    // The selected path starts with the popup itself, so an item is chosen only
                    // when a second element exists; its text is then appended to the end of the
                    // console.
                    if (selection.length > 1) {
                        String text = ((AbstractButton) selection[1]).getText();
                        console.consoleView.print(text);
                        popup.setVisible(false);
                    }
                    return;
                default:
                    break;
                }
            }

            @Override
            public void menuKeyPressed(MenuKeyEvent e) {
                // Only unmodified keys are handled: Enter, Up and Down go on to menu navigation,
                // and any other key is consumed and closes the popup.
                if (e.getModifiersEx() == 0) {
                    int keyCode = e.getKeyCode();
                    switch (keyCode) {
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        return;
                    default :
                        e.consume();
                        popup.setVisible(false);
                        break;
                    }
                }
            }
        });
    }

    void setItems(Object[] items) {
        popup.removeAll();
        for (Object item : items) {
            // String.valueOf turns a null item into the text null.
            popup.add(String.valueOf(item));
        }
    }

    void show(Component c, int x, int y) {
        popup.show(c, x, y);
        // Focus is requested so the popup's key listener receives the following keys.
        popup.requestFocusInWindow();
    }
}

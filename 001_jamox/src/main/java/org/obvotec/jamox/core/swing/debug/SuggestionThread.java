/*
 * Watches typed characters in the console and, after each period, evaluates the text typed so far
 * and lists the members of the result in the suggestion popup. Rhino objects are listed by their
 * property ids, and other Java objects by reflection.
 */
package org.obvotec.jamox.core.swing.debug;

import java.awt.Point;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.NativeObject;

class SuggestionThread extends Thread {
    private DebugConsole              console;

    public SuggestionThread(DebugConsole console) {
        this.console = console;
    }

    @Override
    public void run() {
        ConsoleView consoleView = console.consoleView;
        SuggestionPopup suggestionPopup = console.suggestion;
        try {
            while (true) {
                // Blocks until the view reports a typed character; an interrupt from stopConsole
                // ends the thread through the outer catch.
                char c = consoleView.read();
                if (c == '.') {
                    String userInput = consoleView.getUserInputText();
                    // Any exception here, including one from a null result reaching
                    // getSuggestions, is ignored so that typing keeps working.
                    try {
                        // The partial input is executed in the same engine that will later run the
                        // full line.
                        Object res = console.innerEval(userInput);
                        Object[] suggestion = getSuggestions(res);
                        if (suggestion.length == 0) {
                            continue;
                        }
                        suggestionPopup.setItems(suggestion);
                        Point p = console.consoleView.getPopupLocation();
                        suggestionPopup.show(consoleView, p.x, p.y);
                    } catch (Exception ex) {
                        // すべて無視
                    }
                }
            }
        } catch (InterruptedException e) {
            return;
        }
    }

    private Object[] getSuggestions(Object res) {
        Object[] items;
        if (res instanceof NativeObject) {
            NativeObject o = (NativeObject) res;
            Object[] ids = o.getAllIds();
            items = new Object[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Object oo = o.get((String) ids[i], null);
                if (oo instanceof NativeFunction) {
                    // Function-valued properties get a () suffix, so ids a and f, with f a
                    // function, give a and f().
                    items[i] = ids[i] + "()";
                } else {
                    items[i] = ids[i];
                }
            }
        } else {
            Class<?> c = res.getClass();
            List<String> itemList = new ArrayList<>();
            for (Method m : c.getMethods()) {
                // Only members whose modifiers are exactly public are kept, so static or final
                // ones drop out; inherited public members from getMethods and getFields are
                // included.
                if (m.getModifiers() == Modifier.PUBLIC) {
                    itemList.add(m.getName());
                }
            }
            for (Field f : c.getFields()) {
                if (f.getModifiers() == Modifier.PUBLIC) {
                    itemList.add(f.getName());
                }
            }
            Collections.sort(itemList);
            items = itemList.toArray();
        }
        return items;
    }
}

/*
 * An icon that takes up no space and paints nothing, usable wherever an Icon is required but
 * nothing should show.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 何も描画しない大きさ0のアイコンです。
 */
public class NullIcon implements Icon {

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // empty
    }

    @Override
    public int getIconWidth() {
        return 0;
    }

    @Override
    public int getIconHeight() {
        return 0;
    }
}

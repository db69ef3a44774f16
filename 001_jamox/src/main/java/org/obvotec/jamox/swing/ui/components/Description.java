/*
 * Shows a one-line label with a multi-line, read-only text pane under it, on a white background.
 * Springs size the panel from the label's top-left corner down to the pane's bottom edge.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

class Description extends JPanel {

    private static final long serialVersionUID = -7604014912054500124L;
    private JLabel description = new JLabel();
    private JTextPane detail = new JTextPane();

    Description() {
        setOpaque(true);
        setBackground(Color.WHITE);
        // The pane is transparent so the panel's white background shows behind it.
        detail.setOpaque(false);
        detail.setEditable(false);

        SpringLayout sl = new SpringLayout();
        // The pane is indented 10 pixels from the label's left edge, sits directly under it, and
        // stretches to the panel's right edge.
        sl.putConstraint(SpringLayout.WEST, detail, 10, SpringLayout.WEST, description);
        sl.putConstraint(SpringLayout.NORTH, detail, 0, SpringLayout.SOUTH, description);
        sl.putConstraint(SpringLayout.EAST, detail, 0, SpringLayout.EAST, this);
        sl.putConstraint(SpringLayout.SOUTH, this, 0, SpringLayout.SOUTH, detail);
        sl.putConstraint(SpringLayout.WEST, this, 0, SpringLayout.WEST, description);
        sl.putConstraint(SpringLayout.NORTH, this, 0, SpringLayout.NORTH, description);

        setLayout(sl);

        add(description);
        add(detail);
    }

    @Override
    public final void addNotify() {
        // Refuses to be shown once more than two children have been added, raising
        // IllegalArgumentException.
        if (getComponentCount() > 2) {
            throw new IllegalArgumentException();
        }

        super.addNotify();
    }


    void setDescription(String description) {
        this.description.setText(description);
    }


    void setDetail(String detail) {
        this.detail.setText(detail);
    }

}

/*
 * Wraps one content component under a bordered description panel. The no-argument constructor puts
 * the Description at the top of a BorderLayout, and the other constructor puts the given component
 * in the center and passes on any non-null texts. The two setters only forward to that panel.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * 説明文(と詳細)を上部に表示させるコンポーネント。
 */
public class DescriptableComponent extends JComponent {

    private static final long serialVersionUID = 5754895183941654986L;
    /**
     * Created with this component and added in the constructor, so it is always one of this
     * component's children.
     */
    Description description = new Description();

    /**
     * コンストラクタ。
     */
    public DescriptableComponent() {
        description.setBorder(BorderFactory.createEtchedBorder());
        this.setLayout(new BorderLayout());
        this.add(description, BorderLayout.NORTH);
    }

    /**
     * コンストラクタ。
     * @param c 中央に表示するコンポーネント。
     * @param description 説明文。null の場合は設定しない。
     * @param detail 詳細説明文。null の場合は設定しない。
     */
    public DescriptableComponent(final Component c, final String description, final String detail) {
        this();
        add(c, BorderLayout.CENTER);
        if (description != null) {
            setDescription(description);
        }
        if (detail != null) {
            setDetail(detail);
        }
    }

    @Override
    protected void addImpl(final Component comp, final Object constraints, final int index) {
        // Throws once more than two children are already present; the description panel counts as
        // one of them, so an add beyond that count fails with IllegalStateException.
        if (this.getComponentCount() > 2) {
            throw new IllegalStateException("This component can be added only one component.");
        }

        super.addImpl(comp, constraints, index);
    }

    /**
     * 1行の説明文を設定する。
     * @param description 説明文。
     */
    public void setDescription(final String description) {
        this.description.setDescription(description);
    }

    /**
     * 詳細説明文を設定する。
     * @param detail 詳細説明文。
     */
    public void setDetail(final String detail) {
        this.description.setDetail(detail);
    }

}

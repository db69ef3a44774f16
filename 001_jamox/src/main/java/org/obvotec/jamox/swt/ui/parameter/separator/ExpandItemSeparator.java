/*
 * Gives parameters a composite inside one collapsible item of an expand bar obtained from the
 * parent ExpandBarSeparator. The item and its composite are created on the first request and
 * reused until the item is disposed. Several separators that share one ExpandBarSeparator
 * therefore add their items to the same bar.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.draw2d.GridData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;

/**
 * {@link ExpandItem}によってパラメータを区切るための区切り子です。
 */
public class ExpandItemSeparator implements IParameterSeparator {

    private String expandItemName = "";
    private ExpandItem expandItem;
    private ExpandBarSeparator parentSeparator;
    private Composite composite;

    /**
     * インスタンスを構築します。
     * 
     * @param expandItemName
     *            ExpandItemの名前
     * @param parentSeparator
     *            親の区切り子
     */
    public ExpandItemSeparator(final String expandItemName, final ExpandBarSeparator parentSeparator) {
        this.expandItemName = expandItemName;
        this.parentSeparator = parentSeparator;
    }

    @Override
    public Composite getComposite(final Composite composite) {
        if (expandItem == null || expandItem.isDisposed()) {
            // The composite argument serves as the bar's parent only while the bar does not exist
            // yet; it is also the source of the background below.
            ExpandBar expandBar = parentSeparator.createExpandBar(composite);

            this.expandItem = new ExpandItem(expandBar, SWT.NONE);
            expandItem.setText(this.expandItemName);

            this.composite = new Composite(expandBar, SWT.NONE);
            this.composite.setLayout(new GridLayout());
            this.composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            this.composite.setBackground(composite.getBackground());

            expandItem.setControl(this.composite);
            expandItem.setExpanded(true);
            // The item is opened and its height is fixed from the composite's preferred size at
            // this point; computeSize(-1, -1) asks for the default size in both directions.
            expandItem.setHeight(this.composite.computeSize(-1, -1).y);
        }
        return this.composite;
    }
}

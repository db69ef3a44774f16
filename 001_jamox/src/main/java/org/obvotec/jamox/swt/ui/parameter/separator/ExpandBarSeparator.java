/*
 * Lazily creates and caches the ExpandBar that expand item separators place their items in,
 * nesting it inside a parent separator's composite when one is given. It does not implement
 * IParameterSeparator itself; item separators get the bar through createExpandBar.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ExpandBar;

/**
 * {@link ExpandBar}によってパラメータをセパレートするための区切り子です。
 */
public class ExpandBarSeparator {

    private ExpandBar expandBar;
    private IParameterSeparator parentSeparator;

    /**
     * インスタンスを構築します。
     */
    public ExpandBarSeparator(){}

    /**
     * インスタンスを構築します。
     * 
     * @param parentSeparator
     *            親の区切り子
     */
    public ExpandBarSeparator(final IParameterSeparator parentSeparator) {
        this.parentSeparator = parentSeparator;
    }

    /**
     * {@link ExpandBar}を作成します。
     * 
     * @param composite
     *            ExpandBarを配置するCompositeです。
     * @return 作成したExpandBar
     */
    public ExpandBar createExpandBar(final Composite composite) {
        // The bar is created on the first call and again only if the previous one was disposed;
        // otherwise the cached bar is returned and the composite argument is ignored.
        if (expandBar == null || expandBar.isDisposed()) {
            if (parentSeparator == null) {
                expandBar = new ExpandBar(composite, SWT.NONE | SWT.V_SCROLL);
            } else {
                expandBar = new ExpandBar(parentSeparator.getComposite(composite), SWT.NONE | SWT.V_SCROLL);
            }
            expandBar.setLayoutData(new GridData(GridData.FILL_BOTH));
        }

        return expandBar;
    }

    /**
     * Returns expand bar.
     * 
     * @return expand bar.
     */
    public ExpandBar getExpandBar() {
        // Null until createExpandBar has run for the first time.
        return this.expandBar;
    }
}

/*
 * Lazily creates and caches the CTabFolder that tab item separators add their tabs to, nesting it
 * inside a parent separator's composite when one is given. The folder's look is fixed here: no
 * minimize or maximize buttons, a visible most-recently-used list, gradient selection colors, a
 * non-simple tab shape, a border and a set tab height.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.SwtColorUtil;

/**
 * {@link CTabFolder}によってパラメータを区切るための区切り子です。
 */
public class TabFolderSeparator {

    private CTabFolder tabFolder;
    private IParameterSeparator parentSeparetor;

    /**
     * インスタンスを構築します。
     */
    public TabFolderSeparator(){}

    /**
     * インスタンスを構築します。
     * 
     * @param parentSeparator
     *            親の区切り子
     */
    public TabFolderSeparator(final IParameterSeparator parentSeparator) {
        this.parentSeparetor = parentSeparator;
    }

    /**
     * {@link CTabFolder}を作成します。
     * 
     * @param composite
     *            CTabFolderを配置するCompositeです。
     * @return 作成したCTabFolder
     */
    public CTabFolder createTabFolder(final Composite composite) {
        // The folder is created on the first call and again only after disposal; otherwise the
        // cached folder is returned and the argument is unused.
        if (this.tabFolder == null || this.tabFolder.isDisposed()) {
            if (parentSeparetor == null) {
                this.tabFolder = new CTabFolder(composite, SWT.NONE);
            } else {
                this.tabFolder = new CTabFolder(parentSeparetor.getComposite(composite), SWT.NONE);
            }
            this.tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
            this.tabFolder.setMaximizeVisible(false); // 最大化ボタンを抑制
            this.tabFolder.setMinimizeVisible(false); // 最小化ボタンを抑制
            this.tabFolder.setMRUVisible(true);
            // The selection background uses TAB_BACK with a single percentage of 90, drawn
            // vertically.
            this.tabFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {
                90}, true);
            this.tabFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
            this.tabFolder.setSimple(false);
            // The tab height is fixed at 18 pixels.
            this.tabFolder.setTabHeight(18);
            this.tabFolder.setBorderVisible(true);
        }
        return this.tabFolder;
    }

    /**
     * Returns tab folder.
     * 
     * @return tab folder.
     */
    public CTabFolder getTabFolder() {
        // Null until createTabFolder has run for the first time.
        return this.tabFolder;
    }
}

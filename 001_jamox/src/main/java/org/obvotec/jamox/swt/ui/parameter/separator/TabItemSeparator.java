/*
 * Gives parameters the composite of one tab in a folder obtained from the parent
 * TabFolderSeparator. The tab and its composite are created on the first request and reused until
 * the tab is disposed. Separators that share one TabFolderSeparator therefore become tabs of the
 * same folder.
 */
package org.obvotec.jamox.swt.ui.parameter.separator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link CTabItem}によってパラメータを区切るための区切り子です。
 */
public class TabItemSeparator implements IParameterSeparator {

    private String tabItemName = "";
    private CTabItem tabItem;
    private TabFolderSeparator parentSeparator;
    private Composite composite;

    /**
     * インスタンスを構築します。
     * 
     * @param tabName
     *            TabItemの名前
     * @param parentSeparator
     *            親の区切り子
     */
    public TabItemSeparator(final String tabName, final TabFolderSeparator parentSeparator) {
        this.tabItemName = tabName;
        this.parentSeparator = parentSeparator;
    }

    @Override
    public Composite getComposite(final Composite composite) {
        if (tabItem == null || tabItem.isDisposed()) {
            // The argument acts as the folder's parent only if the folder does not exist yet.
            CTabFolder parentFolder = parentSeparator.createTabFolder(composite);
            this.tabItem = new CTabItem(parentFolder, SWT.NONE);
            tabItem.setText(this.tabItemName);

            this.composite = new Composite(parentFolder, SWT.NONE);
            this.composite.setLayout(new GridLayout());
            this.composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            this.composite.setBackground(composite.getBackground());

            tabItem.setControl(this.composite);
            // Selecting index 0 after each new tab keeps the first tab showing as more tabs are
            // added.
            parentFolder.setSelection(0);
        }
        return this.composite;
    }
}

/*
 * Builds the library side panel: a CTabFolder with two tabs, the first holding a LibraryTreeViewer
 * and the second a FileTreeViewer, each wrapped in a bordered panel. The constructor styles the
 * folder first and then adds the tabs in that order, so the library tab comes first and is the one
 * selected. Each viewer is kept in a field for its getter and is also attached to its tab item
 * with setData.
 */
package org.obvotec.jamox.swt.ui.library;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.swt.ui.file.FileTreeViewer;

/**
 * ブロックライブラリーウィンドウを意味するクラスです。
 * 
 */
public class LibraryFolder {

    /**
     * The folder widget that owns both tab items; it is created in the constructor before
     * initialize() configures it.
     */
    private CTabFolder libraryFolder = null;
    private LibraryTreeViewer libraryTree = null;
    private FileTreeViewer fileTree = null;

    /**
     * @param parent 親
     * @param style スタイル
     */
    public LibraryFolder(Composite parent, int style) {
        super();
        libraryFolder = new CTabFolder(parent, style);
        initialize();
        addLibraryTree();
        addFileTree();

    }

    /**
     * Zero margins let the tab contents fill the folder edge to edge; the selected tab gets a
     * vertical gradient with its stop at 90 percent, and setSimple(false) selects the curved tab
     * style.
     */
    private void initialize() {
        FillLayout layout = new FillLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.spacing = 0;

        libraryFolder.setLayout(layout);
        libraryFolder.setMaximizeVisible(false);
        libraryFolder.setMinimizeVisible(false);
        libraryFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[]{90}, true);
        libraryFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
        libraryFolder.setSimple(false);
        libraryFolder.setTabHeight(24);

    }

    private void addLibraryTree() {
        FillLayout layout = new FillLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.spacing = 0;
        // The panel, not the viewer, is the tab's control, so its 2-pixel FillLayout margins leave
        // a thin gap around the bordered tree.
        Composite panel = new Composite(libraryFolder, SWT.FLAT);
        panel.setLayout(layout);
        libraryTree = new LibraryTreeViewer(panel, SWT.FLAT | SWT.BORDER);

        CTabItem item = new CTabItem(libraryFolder, SWT.FLAT);
        item.setControl(panel);
        item.setText(Messages.getString("LibraryFolder.0")); //$NON-NLS-1$
        item.setImage(ImageManager.getViewIcon("libraryTree.gif")); //$NON-NLS-1$
        // Stores the viewer on the tab so that code holding only the CTabItem can reach it.
        item.setData(libraryTree);

        libraryFolder.setSelection(item);
    }

    private void addFileTree() {
        FillLayout layout = new FillLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.spacing = 0;
        Composite panel = new Composite(libraryFolder, SWT.FLAT);
        panel.setLayout(layout);
        fileTree = new FileTreeViewer(panel, SWT.FLAT | SWT.BORDER);

        CTabItem item = new CTabItem(libraryFolder, SWT.FLAT);
        item.setControl(panel);
        item.setText(Messages.getString("LibraryFolder.1")); //$NON-NLS-1$
        item.setImage(ImageManager.getViewIcon("filenav_nav.gif")); //$NON-NLS-1$
        item.setData(fileTree);

    }

    /**
     * ライブラリーツリービューアを返します。
     * 
     * @return ツリービューア
     */
    public LibraryTreeViewer getLibraryTreeViewer() {
        return this.libraryTree;
    }

    /**
     * ファイルツリービューアを返します。
     * 
     * @return ツリービューア
     */
    public FileTreeViewer getFileTreeViewer() {
        return this.fileTree;
    }

}

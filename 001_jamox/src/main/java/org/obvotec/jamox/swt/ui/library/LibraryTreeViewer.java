/*
 * Builds and maintains the library tree: a JFace TreeViewer whose input is a root ILibraryNode
 * with one child per block library. Block libraries come from a default library loaded once per
 * class and from user library files listed in preferences. reConstruct clears the root, reloads
 * both sources, notifies ParameterChangeListeners and then refreshes the viewer. The viewer is
 * wired with this package's label provider, content provider, context-menu listener and drag
 * source, and the label provider reads imageSize back from this object.
 */
package org.obvotec.jamox.swt.ui.library;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.swt.ui.library.node.ILibraryNode;
import org.obvotec.jamox.swt.ui.library.node.LibraryNodeFactory;
import org.obvotec.jamox.swt.ui.parameter.ParameterChangeListener;

/**
 * ライブラリーブロックのツリーを管理するクラスです
 * 
 */
public class LibraryTreeViewer {

    private TreeViewer treeViewer;

    private ILibraryNode rootLibrary;

    /**
     * Nodes to expand after a build or rebuild; only default-library nodes are added here, so user
     * libraries start collapsed.
     */
    private List<ILibraryNode> expandedList = new ArrayList<ILibraryNode>();

    private LibraryNodeFactory factory;

    /**
     * Edge length in pixels that the label provider scales node images to.
     */
    private int imageSize = 40;

    private List<ParameterChangeListener> listeners = new ArrayList<ParameterChangeListener>();
    
    /**
     * Shared by all instances; it stays null when the static loader below fails, and
     * createDefoultLibraries then adds nothing.
     */
    private static Library DEFAULT_LIBRARY;
    
    static {
        // Each failure is shown through MsgUtil instead of propagating, so a missing default
        // library does not stop class initialization.
        try {
            DEFAULT_LIBRARY = LibraryData.createDefaultLibrary();
        } catch (LibrarySerializeDeserializeException e) {
            MsgUtil.showException(e);
        } catch (FileNotFoundException e) {
            MsgUtil.showException(e);
        } catch (IOException e) {
            MsgUtil.showException(e);
        }
    }

    /**
     * @param parent 親
     * @param style スタイル
     */
    public LibraryTreeViewer(Composite parent, int style) {
        // The viewer and the root node must exist before initialize() wires the providers and
        // createLibraries() fills the root.
        treeViewer = new TreeViewer(parent, style);
        factory = new LibraryNodeFactory();
        // ルートノード生成
        rootLibrary = factory.createRootNode();

        initialize();
        createLibraries();
    }

    private void initialize() {
        treeViewer.setLabelProvider(new LibraryTreeLabelProvider(this));
        treeViewer.setContentProvider(new LibraryTreeContentProvider());

        treeViewer.getTree().addMenuDetectListener(new LibraryTreeMouseListener(this));

        new LibraryTreeDragSourceEnabler(this.treeViewer);

        // Newly shown input is expanded automatically to two levels.
        treeViewer.setAutoExpandLevel(2);
    }

    void createLibraries() {
        createDefoultLibraries();
        createUserLibraries();
        
        // update() performs setInput; the expansion of expandedList has to come after it, because
        // the tree items exist only once the input is set.
        update();
        ILibraryNode[] cs = new ILibraryNode[expandedList.size()];
        expandedList.toArray(cs);
        treeViewer.setExpandedElements((Object[])cs);

    }

    void createDefoultLibraries() {
        if(DEFAULT_LIBRARY==null){
            return;
        }
        // 親ノード(ライブラリ名)を追加
        for (final BlockLibrary blockLibrary : DEFAULT_LIBRARY.getBlockLibraries()) {
            final ILibraryNode libraryItem = factory.createLibraryNode(blockLibrary);
            rootLibrary.addChild(libraryItem);
            expandedList.add(libraryItem);
        }
    }
    
    /**
     * ユーザー定義ライブラリの設定を読み込む.
     */
    void createUserLibraries() {
        
        // An empty preference means there are no user libraries.
        if(JamoxPreferences.getAddedLibraryFile().equals("")){
            return;
        }
        
        // Paths are joined with the platform path separator, so on Unix the value a.xml:b.jar
        // gives two files, each loaded on its own.
        final String[] addedLibraryFiles = JamoxPreferences.getAddedLibraryFile().split(File.pathSeparator);
        for(final String libraryFilePath : addedLibraryFiles){
            // Each path has its own try, so a failing file is reported and the loop goes on with
            // the next path.
            try {
                Library userLibrary = LibraryData.createLibrary(libraryFilePath);
                // A jar with no .xml entry loads as null and is skipped.
                if(userLibrary == null){
                    continue;
                }
                // 親ノード(ライブラリ名)を追加
                for (final BlockLibrary blockLibrary : userLibrary.getBlockLibraries()) {
                    final ILibraryNode libraryItem = factory.createLibraryNode(blockLibrary);
                    rootLibrary.addChild(libraryItem);
                }
            } catch (LibrarySerializeDeserializeException e) {
                MsgUtil.showException(e);
            } catch (FileNotFoundException e) {
                MsgUtil.showException(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * すべてのツリーを閉じます。
     */
    public void allTreeClose() {
        // Collapses only the top-level items; deeper items keep their own expanded flag.
        for (final TreeItem item : treeViewer.getTree().getItems()) {
            item.setExpanded(false);
        }
    }

    /**
     * フォーカスをセットします。
     * 
     * @return true フォーカスの設定に成功した場合
     */
    public boolean setFocus() {
        return treeViewer.getTree().setFocus();
    }

    /**
     * {@link TreeViewer}を返します。
     * 
     * @return treeViewer
     */
    public TreeViewer getTreeViewer() {
        return treeViewer;
    }

    /**
     * 指定したグループのノードにNodeを追加します。
     * 
     * @param node 追加するノード
     * @param group グループ名
     * @return true 追加に成功した場合
     */
    public boolean addExtendedItem(ILibraryNode node, String group) {
        // Searches from the root by group name; the node is added to the model only, so it appears
        // in the tree after update() or another refresh.
        ILibraryNode searchedNode = rootLibrary.searchNode(group);
        if (searchedNode == null) {
            return false;
        }
        searchedNode.addChild(node);
        return true;
    }

    /**
     * 現在のライブラリーにしたがって、ライブラリーツリービューアを更新します。
     */
    public void update() {
        // Expanded elements and selection are captured before setInput and restored after it,
        // because resetting the input rebuilds the tree items.
        Object[] elements = treeViewer.getExpandedElements();
        ISelection selection = treeViewer.getSelection();
        treeViewer.setInput(rootLibrary);
        treeViewer.setExpandedElements(elements);
        treeViewer.setSelection(selection);
    }

    /**
     * ライブラリーを再構成します。
     */
    public void reConstruct() {
        // 一旦clearする
        expandedList.clear();
        // The root is emptied before reloading so that libraries are not added twice.
        rootLibrary.clear();
        createDefoultLibraries();
        
        // ユーザーが設定したライブラリを追加する
        createUserLibraries();
        
        // 登録されているリスナーに通知する。
        notifyListeners();
        
        // ライブラリ更新をツリーに反映する。
        update();

        // After update() has restored the old expansion state, the freshly built default-library
        // nodes are expanded again.
        ILibraryNode[] cs = new ILibraryNode[expandedList.size()];
        expandedList.toArray(cs);
        treeViewer.setExpandedElements((Object[])cs);
    }

    /**
     * adds {@link ParameterChangeListener}.
     * 
     * @param listener listener
     */
    public void addListener(ParameterChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * removes {@link ParameterChangeListener}.
     * 
     * @param listener listener
     * @return true if the listener was removed
     */
    public boolean removeListener(ParameterChangeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * ライブラリー更新を通知します。
     */
    public void notifyListeners() {
        // Listeners are called in the order they were added.
        for (ParameterChangeListener listener : listeners) {
            listener.update();
        }
    }

    /**
     * イメージサイズを設定し、ツリービューアを更新します。
     * 
     * @param imageSize セットするイメージサイズ
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        // update() resets the input, which makes the label provider request images again at the
        // new size.
        update();
    }

    /**
     * イメージサイズを返します。
     * 
     * @return イメージサイズ
     */
    public int getImageSize() {
        return imageSize;
    }
}

package org.obvotec.jamox.swt.ui.library;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.obvotec.jamox.swt.ui.library.node.ILibraryNode;

/**
 * LibraryTreeViewer の内容を提供するコンテントプロバイダーです。
 */
public class LibraryTreeContentProvider implements ITreeContentProvider {

    /**
     * 子供の要素を返します.
     * 
     * @param parentElement 親要素
     * @return 子要素
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parentElement) {
        // Top-level elements and children come from the same call, so the input node itself is
        // never shown as a row.
        return this.getElements(parentElement);
    }

    /**
     * 親をこの実装が返さないので常に null を返します.
     * 
     * @param element 要素
     * @return null
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element) {
        // Parent lookup is not supported, so any viewer operation that walks upward from an
        // element gets no parent.
        return null;
    }

    /**
     * 引数 element が子供を持つのであれば true; それ以外の場合は false.
     * 
     * @param element 要素
     * @return true/false
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object element) {
        // Every element must be an ILibraryNode; any other type throws ClassCastException.
        return ((ILibraryNode)element).hasChildren();
    }

    /**
     * 要素の子要素を返します。
     * 
     * @param inputElement 要素
     * @return 要素の子要素
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement) {
        List<ILibraryNode> childrenList = ((ILibraryNode)inputElement).getChildren();
        // Each call builds a fresh array, so later changes to the node's list do not alter what
        // the viewer already received.
        ILibraryNode[] cs = new ILibraryNode[childrenList.size()];
        childrenList.toArray(cs);
        return cs;
    }

    /**
     * dispose()メソッドがオーバーライドされます。
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose() {

    }

    /**
     * inputChanged()メソッドがオーバーライドされます。
     * 
     * @param viewer 変化があったviewer
     * @param oldInput 前のinput
     * @param newInput 新しいinput
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }
}

/*
 * Implements the library tree node as a mutable list of children plus four values fixed at
 * construction: a name used for searching, display text, a data string and an image wrapper. The
 * wrapper turns into an SWT image only when getImage is called. searchNode walks the tree depth
 * first and checks each node before its children.
 */
package org.obvotec.jamox.swt.ui.library.node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * ライブラリ機能に使われるデータ構造
 * 
 */
public class LibraryNode implements ILibraryNode {

	private String data;
	private String text;
	private String name;
	private LibraryNodeImage image;

	private List<ILibraryNode> children;

	/**
	 * Package-private, so nodes are built from within this package, such as by LibraryNodeFactory.
	 */
	LibraryNode(final String name, final String text, final String data, final LibraryNodeImage image) {
		this.children = new ArrayList<ILibraryNode>();

		this.name = name;
		this.text = text;

		this.data = data;
		this.image = image;
	}

	/**
	 * 子のリストにnodeを追加する。
	 * 
	 * @param node 追加するノード
	 */
	@Override
	public void addChild(final ILibraryNode node) {
		children.add(node);
	}

	/**
	 * 子のリストを取得する。
	 * 
	 * @return 子のリスト
	 */
	@Override
	public List<ILibraryNode> getChildren() {
		// Returns the node's own list rather than a copy, so changes made through it change this
		// node's children.
		return children;
	}

	/**
	 * 引数として与えられたlibraryNodeをリストから削除する。
	 * 
	 * @param libraryNode 削除するlibraryNode
	 * @return 削除されたか
	 */
	@Override
	public boolean removeChild(final ILibraryNode libraryNode) {
		return children.remove(libraryNode);
	}

	/**
	 * リストの中身をクリアする。
	 */
	@Override
	public void clear() {
		children.clear();
	}

	/**
	 * 子を持っているかを取得する。
	 * 
	 * @return 子を持っているか
	 */
	@Override
	public boolean hasChildren() {
		if (children == null)
			return false;
		return !children.isEmpty();
	}

	/**
	 * dataを取得する。
	 * 
	 * @return data
	 */
	@Override
	public String getData() {
		return data;
	}

	/**
	 * Nodeに表示する名前を取得する。
	 * 
	 * @return Nodeに表示する名前
	 */
	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * imageを取得する。
	 * 
	 * @return image
	 */
	@Override
	public Image getImage() {
		// The wrapper decides whether the image is loaded from a file or drawn from a figure.
		return image.getSwtImage();
	}

	@Override
	public ILibraryNode searchNode(final String searchName) {
		// A node whose name is null, such as the root, is never matched itself, but its children
		// are still searched.
		if (getName() != null) {
			if (getName().equals(searchName))
				return this;
		}

		// The first match in child order wins, and a match here hides any deeper match; null means
		// no node in this subtree has the name.
		for (final ILibraryNode child : getChildren()) {
			final ILibraryNode searchElement = child.searchNode(searchName);
			if (searchElement != null) {
				return searchElement;
			}
		}
		return null;
	}

}

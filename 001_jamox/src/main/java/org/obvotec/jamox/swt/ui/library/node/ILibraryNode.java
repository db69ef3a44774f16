/*
 * Declares a tree node for the block library, with child nodes, search by name, display text, a
 * data string and an SWT image.
 */
package org.obvotec.jamox.swt.ui.library.node;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public interface ILibraryNode {

	void addChild(ILibraryNode node);

	ILibraryNode searchNode(String text);

	List<ILibraryNode> getChildren();

	void clear();

	boolean removeChild(ILibraryNode node);

	boolean hasChildren();

	String getData();

	String getText();

	String getName();

	Image getImage();

}

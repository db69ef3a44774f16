/*
 * Leaf node of the library tree, given an entry ID as its id.
 */
package org.obvotec.jamox.library;

/**
 * ブロック.
 */
public class BlockNode extends Node {
	
	public BlockNode(String id) {
		super(id);
	}
}

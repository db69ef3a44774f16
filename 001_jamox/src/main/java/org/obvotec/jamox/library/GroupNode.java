/*
 * Library tree node that keeps its child nodes in insertion order and finds a child by id with a
 * linear scan.
 */
package org.obvotec.jamox.library;

import java.util.ArrayList;
import java.util.List;

/**
 * グループ.
 */
public class GroupNode extends Node {
	
	private List<Node> children = new ArrayList<Node>();
	
	public GroupNode(String id) {
		super(id);
	}
	
	public void addChild(Node child) {
		this.children.add(child);
	}
	
	public Node getChild(String childId) {
		for (Node node : children) {
			// When ids repeat, the first child added wins; null means no match.
			if (node.getId().equals(childId)) {
				return node;
			}
		}
		return null;
	}
	
}

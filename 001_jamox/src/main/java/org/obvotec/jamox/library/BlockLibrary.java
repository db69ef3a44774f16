/*
 * Builds a two-level tree with named groups under one root node and block entries filed into those
 * groups by name.
 */
package org.obvotec.jamox.library;

/**
 * ライブラリのモデル.
 */
public class BlockLibrary {
	
	private GroupNode rootNode = new GroupNode("root");
	
	public void addGroup(String groupName) {
		this.rootNode.addChild(new GroupNode(groupName));
	}
	
	public void addBlockEntry(String groupName, String entryId) {
		GroupNode group = (GroupNode) this.rootNode.getChild(groupName);
		// A null lookup means the group is absent, so the entry is rejected rather than added.
		if (group == null) {
			throw new IllegalArgumentException("group not found : "+groupName);
		}
		group.addChild(new BlockNode(entryId));
	}
	
	
}

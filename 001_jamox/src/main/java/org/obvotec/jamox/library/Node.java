/*
 * Base for library tree nodes; its id must be non-null and non-empty, checked at construction.
 */
package org.obvotec.jamox.library;

/**
 * ノード.
 */
abstract class Node {
	
	private String id;
	
	public Node(String id) {
		if (id == null) {
			throw new NullPointerException();
		} else if (id.length() == 0) {
			throw new IllegalArgumentException();
		}
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
}

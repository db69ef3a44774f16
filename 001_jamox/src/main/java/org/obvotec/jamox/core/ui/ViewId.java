/*
 * Names a view by a string id, which JamoxUI uses as its map key.
 */
package org.obvotec.jamox.core.ui;

public interface ViewId {

	public String getId();
	
}

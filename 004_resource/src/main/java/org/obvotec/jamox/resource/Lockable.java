package org.obvotec.jamox.resource;

import java.io.IOException;

/**
 * The Lockable is a resource that can be locked and unlocked.
 */
public interface Lockable {
	
	/**
	 * Locks this resource.
	 * 
	 * @throws IOException
	 */
	void lock() throws IOException;
	
	/**
	 * Unlocks this resource.
	 * 
	 * @throws IOException
	 */
	void unlock() throws IOException;

}

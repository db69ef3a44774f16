package org.obvotec.jamox.app;

import org.obvotec.jamox.core.runtime.Version;

/**
 * Jamox's context interface.
 * 
 */
public interface ApplicationContext {

	/**
	 * Returns the name of this application.
	 * 
	 * @return the name of this application.
	 */
	public String getName();

	/**
	 * Returns the licence of this application.
	 * 
	 * @return the licence of this application.
	 */
	public String getLicence();

	/**
	 * Returns the version of this application.
	 * 
	 * @return the version of this application.
	 */
	public Version getVersion();

}

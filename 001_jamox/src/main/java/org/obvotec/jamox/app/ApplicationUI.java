package org.obvotec.jamox.app;

import org.obvotec.jamox.resource.ConfigurationClient;

/**
 * The interface for user interface of application. 
 * 
 */
public interface ApplicationUI extends ConfigurationClient {

	/**
	 * Listener interface for application.
	 * 
	 */
	public interface Listener {

		/**
		 * Invoked when window closed.
		 */
		void windowClosed();

	}

	/**
	 * Initializes user interface of application.
	 */
	public void initialize();

	/**
	 * Shows user interface of application.
	 */
	public void show();

	/**
	 * Disposes user interface of application.
	 */
	public void dispose();

	/**
	 * Adds listener for application.
	 * 
	 * @param listener the listener.
	 */
	public void addListener(Listener listener);

	/**
	 * Waits for exit.
	 */
	public void waitForExit();

}

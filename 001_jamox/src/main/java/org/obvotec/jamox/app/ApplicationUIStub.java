/*
 * Does nothing for each ApplicationUI call except addListener, which fires windowClosed at once.
 * Under ApplicationUIContainer the exit path therefore runs during setup, before initialize, and
 * waitForExit returns immediately.
 */
package org.obvotec.jamox.app;

import org.apache.commons.configuration.Configuration;

/**
 * Stub of {@link ApplicationUI}.
 * 
 */
class ApplicationUIStub implements ApplicationUI {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void show() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addListener(final Listener listener) {
		// The container's listener then stores configuration, disposes and exits the platform.
		listener.windowClosed();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadConfiguration(final Configuration configuration) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void storeConfiguration(final Configuration configuration) {
	}

	/**
	 * @see org.obvotec.jamox.app.ApplicationUI#waitForExit()
	 */
	@Override
	public void waitForExit() {
	}

}

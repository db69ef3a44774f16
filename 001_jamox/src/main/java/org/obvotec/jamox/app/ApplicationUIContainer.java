/*
 * Holds the injected ApplicationUI with the platform, workspace provider and messenger, and runs
 * the UI's lifecycle. show wires a close listener, initializes the UI, starts MMEngine, shows the
 * UI and then loads its saved configuration from the workspace. Closing the window stores the
 * configuration, disposes the UI and exits the platform.
 */
package org.obvotec.jamox.app;

import com.google.inject.Inject;
import com.google.inject.Provider;

import javax.script.ScriptException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.platform.Platform;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.ui.Messenger;

/**
 * Container for {@link ApplicationUI}s.
 * 
 */
class ApplicationUIContainer {

	@Inject
	Platform platform;

	@Inject
	ApplicationUI ui;

	@Inject
	Provider<Workspace> workspaceProvider;

	@Inject
	Messenger messenger;

	/**
	 * Set by restoreConfiguration; it stays null if loading failed or has not yet run, and
	 * storeConfiguration passes it on as it is.
	 */
	Configuration configuration;

	ApplicationUI getUi() {
		return this.ui;
	}

	void show() {
		initUI();
		try {
			MMEngine.initialize();
		} catch (final ScriptException e1) {
			// The script failure is rethrown unchecked, so show stops before the UI is shown.
			throw new IllegalStateException("Failed to initialize MMEngine.", e1); //$NON-NLS-1$
		}
		this.ui.show();
		restoreConfiguration();
	}

	private void initUI() {
		// The listener is registered before initialize, so a UI that reports closing at once, as
		// ApplicationUIStub does, runs exit during setup.
		this.ui.addListener(new ApplicationUI.Listener() {

			@Override
			public void windowClosed() {
				exit();
			}

		});
		this.ui.initialize();
	}

	private void exit() {
		storeConfiguration();
		this.ui.dispose();

		// Any Throwable from the platform exit is shown rather than thrown out of the
		// window-closed callback.
		try {
			this.platform.exit();
		} catch (final Throwable e) {
			this.messenger.showException(Messages.getString("ApplicationUIContainer.0"), e); //$NON-NLS-1$
		}
	}

	private void restoreConfiguration() {
		try {
			// The configuration is keyed by the UI's runtime class name, so each implementation
			// keeps its own settings.
			this.configuration = this.workspaceProvider.get().getConfiguration(this.ui.getClass().getName());
			this.ui.loadConfiguration(this.configuration);
		} catch (final ConfigurationException e) {
			this.messenger.showException(Messages.getString("ApplicationUIContainer.1"), e); //$NON-NLS-1$
		}
	}

	private void storeConfiguration() {
		this.ui.storeConfiguration(this.configuration);
	}

}

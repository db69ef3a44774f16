/*
 * Binds the UI services to their Swing classes: the splash screen and workspace chooser get a new
 * instance for each injection, while a single messenger is shared as a singleton.
 */
package org.obvotec.jamox.swing.ui;

import com.google.inject.Scopes;

import org.obvotec.jamox.ui.Messenger;
import org.obvotec.jamox.ui.Splash;
import org.obvotec.jamox.ui.UIModule;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * GUI用の起動モジュールです。
 *
 */
public class SwingUIModule extends UIModule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configure() {
		this.bind(Splash.class).to(SwingSplash.class);
		this.bind(WorkspaceChooser.class).to(SwingWorkspaceChooser.class);
		this.bind(Messenger.class).to(SwingMessenger.class).in(Scopes.SINGLETON);
	}
}

/*
 * Guice module that binds Messenger and Splash as singletons to console implementations, and
 * WorkspaceChooser to a null-returning chooser.
 */
package org.obvotec.jamox.ui;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

/**
 * UI関連のDIモジュールです．</br>
 * 基本設定のMessengerなどを除き，各プロジェクトで用意する．
 * 
 */
public class UIModule extends AbstractModule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configure() {
		bind(Messenger.class).to(NullMessenger.class).in(Scopes.SINGLETON);
		bind(Splash.class).to(SplashImpl.class).in(Scopes.SINGLETON);
		// This binding has no scope, so each injection gets a new instance.
		bind(WorkspaceChooser.class).to(NullWorkspaceChooser.class);
	}

}

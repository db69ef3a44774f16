/*
 * Guice module for the full application: it installs the resource, platform and UI modules and
 * binds Application to ApplicationImpl as a singleton. The Workspace comes from WorkspaceProvider,
 * also as a singleton, so one injector hands out one workspace.
 */
package org.obvotec.jamox.app;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import org.obvotec.jamox.platform.PlatformModule;
import org.obvotec.jamox.resource.ResourceModule;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.ui.UIModule;

/**
 * The Guice module class for the Jamox application.
 * 
 */
public class ApplicationModule extends AbstractModule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configure() {
		install(new ResourceModule());
		install(new PlatformModule());
		install(new UIModule());
		bind(Application.class).to(ApplicationImpl.class).in(Scopes.SINGLETON);
		bind(Workspace.class).toProvider(WorkspaceProvider.class).in(Scopes.SINGLETON);
	}

}

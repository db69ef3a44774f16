/*
 * Platform service active from INIT_RESOURCES to POST_EXIT whose only work is in stop; initialize
 * and start do nothing. stop records the workspace location in the global configuration, then
 * closes the configuration repository and the workspace. WorkspaceProvider reads the location back
 * under the same configuration name and key.
 */
package org.obvotec.jamox.app;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.platform.Service;
import org.obvotec.jamox.platform.ServiceInvocationException;
import org.obvotec.jamox.platform.ServiceLifecycle;
import org.obvotec.jamox.resource.GlobalConfigurationRepository;
import org.obvotec.jamox.resource.Workspace;

/**
 * A service for resources in Jamox.
 * 
 */
@ServiceLifecycle(start = Phase.INIT_RESOURCES, end = Phase.POST_EXIT)
public final class ResourceService implements Service {

	/**
	 * A provider defers the lookup to stop; with ApplicationModule's singleton binding it returns
	 * the instance the injector already handed out, if any.
	 */
	private Provider<Workspace> workspaceProvider;
	private GlobalConfigurationRepository globalConfigurationRepository;

	@Inject
	final void setWorkspace(final Provider<Workspace> workspace) {
		this.workspaceProvider = workspace;
	}

	@Inject
	final void setGlobalConfigurationRepository(final GlobalConfigurationRepository globalConfigurationRepository) {
		this.globalConfigurationRepository = globalConfigurationRepository;
	}

	/**
	 * @see org.obvotec.jamox.platform.Service#getName()
	 */
	@Override
	public String getName() {
		return ResourceService.class.getSimpleName();
	}

	/**
	 * @see org.obvotec.jamox.platform.Service#initialize()
	 */
	@Override
	public void initialize() {
	}

	/**
	 * @see org.obvotec.jamox.platform.Service#start()
	 */
	@Override
	public void start() {
	}

	/**
	 * @see org.obvotec.jamox.platform.Service#stop()
	 */
	@Override
	public void stop() throws ServiceInvocationException {

		final Workspace workspace = this.workspaceProvider.get();
		// With no workspace there is nothing to record or close.
		if (workspace == null) {
			return;
		}
		Configuration config;
		try {
			config = this.globalConfigurationRepository.getConfiguration(WorkspaceProvider.CONFIGURATION_NAME);
		} catch (final ConfigurationException e1) {
			throw new ServiceInvocationException(Messages.getString("ResourceService.0"), e1); //$NON-NLS-1$
		}

		// A pending "newWorkspaceLocation" takes precedence: if it is "/data/ws2", that path is
		// stored instead of workspace.getPath().
		String newWorkspaceLocation = Jamox.getInstance().getProperties().getString("newWorkspaceLocation", null);
		if (newWorkspaceLocation == null) {
			config.setProperty(WorkspaceProvider.WORKSPACE_LOCATION_KEY, workspace.getPath());
		} else {
			config.setProperty(WorkspaceProvider.WORKSPACE_LOCATION_KEY, newWorkspaceLocation);
		}
		// The property is set before the repository is closed; a failure here becomes
		// ServiceInvocationException and the workspace is then left unclosed.
		try {
			this.globalConfigurationRepository.close();
		} catch (final IOException e) {
			throw new ServiceInvocationException(Messages.getString("ResourceService.1"), e); //$NON-NLS-1$
		}

		try {
			workspace.close();
		} catch (final IOException e) {
			throw new ServiceInvocationException(Messages.getString("ResourceService.2"), e); //$NON-NLS-1$
		}

	}

}

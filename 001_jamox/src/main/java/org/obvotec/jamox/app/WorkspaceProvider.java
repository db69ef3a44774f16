/*
 * Supplies the Workspace by first looking up a saved location in the global configuration and, if
 * there is none, asking the WorkspaceChooser. The location found is handed to WorkspaceFactory;
 * when neither source gives one, get returns null. The configuration name and key are
 * package-visible so ResourceService writes the location where this class reads it.
 */
package org.obvotec.jamox.app;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.obvotec.jamox.resource.GlobalConfigurationRepository;
import org.obvotec.jamox.resource.Workspace;
import org.obvotec.jamox.resource.WorkspaceFactory;
import org.obvotec.jamox.ui.WorkspaceChooser;

/**
 * {@link Workspace} Provider class.
 * 
 */
public class WorkspaceProvider implements Provider<Workspace> {

	/**
	 * The package name, "org.obvotec.jamox.app", serves as the configuration name.
	 */
	static final String CONFIGURATION_NAME = WorkspaceProvider.class.getPackage().getName();
	static final String WORKSPACE_LOCATION_KEY = "workspace.location"; //$NON-NLS-1$

	private GlobalConfigurationRepository configurationRepository;
	private WorkspaceFactory workspaceFactory;
	private WorkspaceChooser workspaceChooser;

	@Inject
	final void setConfigurationRepository(final GlobalConfigurationRepository configurationRepository) {
		this.configurationRepository = configurationRepository;
	}

	@Inject
	final void setWorkspaceChooser(final WorkspaceChooser workspaceChooser) {
		this.workspaceChooser = workspaceChooser;
	}

	@Inject
	final void setWorkspaceFactory(final WorkspaceFactory workspaceFactory) {
		this.workspaceFactory = workspaceFactory;
	}

	/**
	 * @see com.google.inject.Provider#get()
	 */
	@Override
	public Workspace get() {
		final String workspaceLocation = getWorkspaceLocation();
		if (workspaceLocation == null) {
			// Returns null rather than throwing, so callers must check, as ResourceService.stop
			// does.
			return null;
		}
		return this.workspaceFactory.create(workspaceLocation);
	}

	private String getWorkspaceLocation() {
		String workspaceLocation = getWorkspaceLocationFromConfiguration();
		if (workspaceLocation != null) {
			return workspaceLocation;
		}

		// The chooser is consulted only when the configuration has no stored location.
		workspaceLocation = this.workspaceChooser.chooseWorkspace(null);
		if (workspaceLocation != null) {
			return workspaceLocation;
		}

		return null;
	}

	private String getWorkspaceLocationFromConfiguration() {
		try {
			final Configuration config = this.configurationRepository.getConfiguration(CONFIGURATION_NAME);
			return config.getString(WORKSPACE_LOCATION_KEY, null);
		} catch (final ConfigurationException e) {
			// Wrapped unchecked because Provider.get cannot declare checked exceptions.
			throw new RuntimeException(e);
		}
	}

}

/*
 * Reads the application's name, licence and version once, in the constructor, from a properties
 * file at a URL, and returns them unchanged afterwards. The keys read are jamox.name,
 * jamox.licence and jamox.version.
 */
package org.obvotec.jamox.app;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Properties;

import org.obvotec.jamox.core.runtime.Version;

/**
 * Property file-based {@link ApplicationContext}.
 * 
 */
public class PropertyFileApplicationContext implements ApplicationContext {

	/**
	 * Properties.getProperty gives null for an absent key, so name and licence are null when the
	 * file lacks them.
	 */
	private String name;
	private String licence;
	private Version version;

	/**
	 * Constructor.
	 * 
	 * @param propertyFileUrl the URL of the property file
	 */
	public PropertyFileApplicationContext(final URL propertyFileUrl) {
		if (propertyFileUrl == null) {
			throw new NullPointerException("propertyFileUrl == null"); //$NON-NLS-1$
		}
		try {
			loadApplicationProperties(propertyFileUrl);
		} catch (final IOException e) {
			// The IOException becomes unchecked, so the constructor declares no checked exception
			// and no half-loaded object is returned.
			throw new IllegalStateException("failed to load application properties.", e); //$NON-NLS-1$
		}
	}

	private final void loadApplicationProperties(final URL propertyFileUrl) throws IOException {
		final Properties props = new Properties();
		// No charset is given, so the platform default is used; try-with-resources closes the
		// stream even if load fails.
		try (Reader propertyReader = new InputStreamReader(propertyFileUrl.openStream())) {
			props.load(propertyReader);
		}
		this.name = props.getProperty("jamox.name"); //$NON-NLS-1$
		this.licence = props.getProperty("jamox.licence"); //$NON-NLS-1$
		// The raw string, null when the key is absent, goes to Version.getVersion.
		this.version = Version.getVersion(props.getProperty("jamox.version")); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLicence() {
		return this.licence;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Version getVersion() {
		return this.version;
	}

}

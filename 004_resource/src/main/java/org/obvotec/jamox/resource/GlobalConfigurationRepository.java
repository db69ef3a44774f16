package org.obvotec.jamox.resource;

/**
 * Global configuration repository interface.
 */
public interface GlobalConfigurationRepository extends ConfigurationRepository {
}

package org.obvotec.jamox.resource;

import org.apache.commons.configuration.Configuration;

/**
 * Represents configuration related facilities.
 */
public interface ConfigurationClient {
  
  /**
   * @param configuration
   */
  void loadConfiguration(Configuration configuration);
  
  /**
   * @param configuration
   */
  void storeConfiguration(Configuration configuration);
}

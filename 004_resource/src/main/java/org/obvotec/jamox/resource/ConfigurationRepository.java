package org.obvotec.jamox.resource;

import java.io.IOException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;

/**
 * Abstraction of configuration repository.
 */
public interface ConfigurationRepository {
  
  /**
   * @param name
   * @return Configuration object.
   * @throws ConfigurationException
   */
  Configuration getConfiguration(String name) throws ConfigurationException;
  
  /**
   * @throws IOException
   */
  void close() throws IOException;

}

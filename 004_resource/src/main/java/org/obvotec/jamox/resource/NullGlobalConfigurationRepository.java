/*
 * Placeholder repository that refuses every lookup: getConfiguration always throws, and close does
 * nothing.
 */
package org.obvotec.jamox.resource;

import java.text.MessageFormat;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;

/**
 * {@link ConfigurationRepository} のデフォルトの実装です。
 * 
 */
class NullGlobalConfigurationRepository implements GlobalConfigurationRepository {
  /**
   * {@inheritDoc}
   */
  @Override
  public Configuration getConfiguration(String name) throws ConfigurationException {
    // The name argument is ignored; only a class's simple name is formatted into the message.
    throw new ConfigurationException(MessageFormat.format("This is null implementation of {0}, please implements and setup modules.", ConfigurationRepository.class.getSimpleName()));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    // noop
  }
}

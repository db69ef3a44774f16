/*
 * Stores named configurations as properties files in one directory and hands caching and saving to
 * ConfigurationManager. create makes the directory if needed and rejects a path that is a plain
 * file. close saves every configuration fetched so far.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;

/**
 * サブクラスにより、設定プロパティの管理業務を行う。
 */
public class DefaultGlobalConfigurationRepository implements GlobalConfigurationRepository {
  private ConfigurationManager configurationManager;

  /**
   * @param repositoryDirectory
   * @return global configuration repository.
   */
  public static GlobalConfigurationRepository create(final File repositoryDirectory) {
    if (repositoryDirectory == null) {
      throw new NullPointerException();
    }
    if (!repositoryDirectory.exists()) {
      // mkdirs runs inside doPrivileged, so when a security manager is present it uses this code's
      // permissions rather than its callers'.
      Boolean successToMkdir = AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
        public Boolean run() {
          return repositoryDirectory.mkdirs();
        }
      });
      // The null check guards the unboxing before the flag is tested. mkdirs also creates missing
      // parent directories.
      if (successToMkdir == null || !successToMkdir.booleanValue()) {
        throw new ResourceGenerationFailureException(MessageFormat.format(Messages.getString("DefaultGlobalConfigurationRepository.0"), repositoryDirectory)); //$NON-NLS-1$
      }
    }
    // An existing plain file at the path passes the exists() branch without mkdirs, so it is
    // caught here.
    if (repositoryDirectory.isFile()) {
      throw new IllegalArgumentException();
    }

    return new DefaultGlobalConfigurationRepository(repositoryDirectory);
  }

  /**
   * @param repositoryDirectory
   */
  DefaultGlobalConfigurationRepository(final File repositoryDirectory) {
    this.configurationManager = new ConfigurationManager(repositoryDirectory);
  }

  /**
   * {@inheritDoc}
   */
  public Configuration getConfiguration(final String name) throws ConfigurationException {
    return this.configurationManager.getConfiguration(name);
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws IOException {
    try {
      this.configurationManager.saveAll();
    } catch (ConfigurationException e) {
      // Wraps the exception to fit the IOException signature of close, keeping the cause.
      throw new IOException("Failed to store configurations.", e); //$NON-NLS-1$
    }
  }
}

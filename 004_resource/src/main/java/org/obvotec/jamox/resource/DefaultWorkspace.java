/*
 * Sets up a workspace on a local directory. create makes the directory and its .tmp and .prefs
 * subdirectories if they are absent. It then wires a file resource for the root, a temporary
 * directory over .tmp, and a configuration manager over .prefs. getRoot and getConfiguration call
 * lock() first and turn its IOException into an unchecked ResourceException. close calls unlock
 * and then saves every configuration fetched through getConfiguration.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;

/**
 * The DefaultWorkspace provides a simple local file system based implementation of the <code>Workspace</code> interface.
 */
class DefaultWorkspace implements Workspace, Lockable {
  private JavaFileResource root;
  /**
   * unlock releases this and sets it back to null.
   */
  private Lockable lock;
  private ConfigurationManager configManager;
  private TemporaryDirectory temporaryDirectory;
  
  static Workspace create(final File workspaceDirectory) {
    if (workspaceDirectory == null) {
      throw new NullPointerException();
    }
    // mkdirs also makes missing parents, and any failure throws
    // ResourceGenerationFailureException. An existing plain file at the path is not caught here;
    // createResource rejects it with IllegalArgumentException.
    if (!workspaceDirectory.exists()) {
      boolean result = workspaceDirectory.mkdirs();
      if (!result) {
        throw new ResourceGenerationFailureException(Messages.getString("DefaultWorkspace.1")); //$NON-NLS-1$
      }
    }
    File temporaryDirectory = new File(workspaceDirectory, ".tmp"); //$NON-NLS-1$
    if (!temporaryDirectory.exists()) {
      boolean result = temporaryDirectory.mkdirs();
      if (!result) {
        throw new ResourceGenerationFailureException(Messages.getString("DefaultWorkspace.2")); //$NON-NLS-1$
      }
    }
    File configDirectory = new File(workspaceDirectory, ".prefs"); //$NON-NLS-1$
    if (!configDirectory.exists()) {
      boolean result = configDirectory.mkdirs();
      if (!result) {
        throw new ResourceGenerationFailureException(Messages.getString("DefaultWorkspace.3")); //$NON-NLS-1$
      }
    }
    
    // The .tmp and .prefs directories live inside the root, so they also appear in
    // getRoot().listChildren().
    return new DefaultWorkspace(createResource(workspaceDirectory), new JavaFileTemporaryDirectory(temporaryDirectory), new ConfigurationManager(configDirectory));
  }
  
  private static JavaFileResource createResource(final File directory) {
    if (directory == null) {
      throw new NullPointerException();
    }
    if (!directory.exists() || !directory.isDirectory()) {
      throw new IllegalArgumentException();
    }
    return new JavaFileResource(directory);
  }

  /**
   * @param root
   * @param temporaryDirectory 
   * @param configurationManager
   */
  private DefaultWorkspace(final JavaFileResource root, final TemporaryDirectory temporaryDirectory, final ConfigurationManager configurationManager) {
    if (root == null) {
      throw new NullPointerException();
    }
    if (!root.exists()) {
      throw new IllegalArgumentException();
    }
    if (!root.isDirectory()) {
      throw new IllegalArgumentException();
    }
    if (temporaryDirectory == null) {
      throw new NullPointerException();
    }
    if (configurationManager == null) {
      throw new NullPointerException();
    }
    
    this.root = root;
    this.temporaryDirectory = temporaryDirectory;
    this.configManager = configurationManager;
  }

  /**
   * {@inheritDoc}
   */
  public HierarchicalResource getRoot() {
    lockOrThrowException();
    return this.root;
  }

  /**
   * {@inheritDoc}
   */
  public Configuration getConfiguration(final String name) throws ConfigurationException {
    lockOrThrowException();
    return this.configManager.getConfiguration(name);
  }

  /**
   * {@inheritDoc}
   */
  public void lock() throws IOException {
    if (this.lock == null) {
      return;
    }
    
    Resource resource = this.root.newFile(".lock"); //$NON-NLS-1$
    
    if (!(resource instanceof Lockable)) {
      throw new IOException(MessageFormat.format(Messages.getString("DefaultWorkspace.0"), resource)); //$NON-NLS-1$
    }
    
    this.lock = (Lockable)resource;
    this.lock.lock();
  }
  
  private void lockOrThrowException() {
    try {
      lock();
    } catch(IOException e) {
      // Converts to an unchecked exception so that getRoot and getConfiguration need not declare
      // IOException; the original exception is not attached as cause.
      throw new ResourceException("Failed to lock workspace.");
    }
  }

  /**
   * {@inheritDoc}
   */
  public void unlock() throws IOException {
    if (this.lock == null) {
      return;
    }
    
    this.lock.unlock();
    // Clearing the field makes a later unlock return early instead of releasing a second time.
    this.lock = null;
  }
  
  /**
   * {@inheritDoc}
   */
  public void close() throws IOException {
    // Unlock runs first, so an error while saving configurations still leaves the lock released;
    // if unlock itself throws, the save is skipped.
    unlock();
    
    try {
      this.configManager.saveAll();
    } catch (ConfigurationException e) {
      throw new IOException("failed to store workspace configurations.", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public TemporaryDirectory getTemporaryDirectory() {
    return temporaryDirectory;
  }

  /**
   * {@inheritDoc}
   */
  public String getPath() {
    // The root's absolute path, resolved against the working directory when the workspace was
    // created from a relative location.
    return this.root.getSource().getAbsolutePath();
  }
}

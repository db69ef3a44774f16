/*
 * Builds a workspace from a location string read as a file-system path, creating the directory and
 * its .tmp and .prefs subdirectories if they are absent.
 */
package org.obvotec.jamox.resource;

import java.io.File;

/**
 * Default implementation of WorkspaceFactory.
 */
class DefaultWorkspaceFactory implements WorkspaceFactory {
  /**
   * {@inheritDoc}
   */
  public Workspace create(final String location) {
    File workspaceDirectory = new File(location);
    return DefaultWorkspace.create(workspaceDirectory);
  }
}

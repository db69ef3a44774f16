/*
 * Checked exception for plugin failures, with constructors for a message, a cause, or both.
 */
package org.obvotec.jamox.core.plugin;

public class PluginExecutionException extends Exception {

  private static final long serialVersionUID = -8135228451428787971L;

  public PluginExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public PluginExecutionException(String message) {
    super(message);
  }

  public PluginExecutionException(Throwable cause) {
    super(cause);
  }
}

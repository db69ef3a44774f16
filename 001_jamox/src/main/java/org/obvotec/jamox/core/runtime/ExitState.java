package org.obvotec.jamox.core.runtime;

/**
 * App exit state
 */
public enum ExitState
{
  /* exit app instance */
  EXIT,
  /* restart app instance */
  RESTART,
  /**
   * Handled like EXIT by the launcher: only RESTART starts another run.
   */
  DEFAULT;

}

/*
 * Requests a restart by setting the restartNeeded property to true and then running the exit
 * action.
 */
package org.obvotec.jamox.action.file;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.resource.Properties;

/**
 * This action exits and restarts Jamox.
 */
public class RestartAction extends AbstractAction {

  /** Properties key for restart. */
  public static final String RESTART_NEEDED_KEY = "restartNeeded";

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    Properties props = Jamox.getInstance().getProperties();
    // Setting the flag first puts it in the properties before the exit action starts.
    props.set(RESTART_NEEDED_KEY, true);
    AllAction.EXIT.run();
  }

}

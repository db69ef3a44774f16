/*
 * Extension point: a plugin lists its phases, and execute receives the phase being entered.
 */
package org.obvotec.jamox.core.plugin;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Phase;

public interface Plugin {
  
  Phase[] getWhen();
  
  void execute(Jamox jamox, Phase when) throws PluginExecutionException;

}

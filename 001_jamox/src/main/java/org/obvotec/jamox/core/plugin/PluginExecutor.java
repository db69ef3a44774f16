/*
 * Platform listener that, on each phase change, runs every plugin registered for the new phase
 * against the shared Jamox instance, in registration order.
 */
package org.obvotec.jamox.core.plugin;

import java.util.List;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Phase;
import org.obvotec.jamox.platform.PlatformEvent;
import org.obvotec.jamox.platform.PlatformListener;

class PluginExecutor implements PlatformListener {

  private PluginMap pluginMap;

  private Jamox jamox;

  PluginExecutor(Jamox jamox, PluginMap pluginMap) {
    if(jamox == null) {
      throw new NullPointerException();
    }
    if(pluginMap == null) {
      throw new NullPointerException();
    }

    this.pluginMap = pluginMap;
    this.jamox = jamox;
  }

  @Override
  public void platformPhaseChanged(PlatformEvent evt) {
    Phase state = evt.getCurrentPhase();

    List<Plugin> pluginsToExecute = this.pluginMap.getPlugins(state);
    // A failing plugin is rethrown as an unchecked exception. This stops the remaining plugins for
    // this phase and propagates to whoever fired the event.
    for(Plugin plugin : pluginsToExecute) {
      try {
        plugin.execute(this.jamox, state);
      } catch(PluginExecutionException e) {
        throw new RuntimeException(e);
      }
    }
  }

}

/*
 * Index from each Phase to the plugins registered for it, in insertion order. Every phase starts
 * with an empty list, so a lookup for any Phase value never returns null.
 */
package org.obvotec.jamox.core.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obvotec.jamox.platform.Phase;

class PluginMap {

  private Map<Phase, List<Plugin>> timingMap;
  private Set<Plugin> allPlugins;

  public PluginMap() {
    this.timingMap = new HashMap<Phase, List<Plugin>>();
    this.allPlugins = new HashSet<Plugin>();
    for(Phase state : Phase.values()) {
      this.timingMap.put(state, new ArrayList<Plugin>());
    }
  }

  /**
   * A plugin registered twice for the same phase appears twice in that phase's list.
   */
  void put(Phase state, Plugin plugin) {
    this.allPlugins.add(plugin);

    List<Plugin> plugins = this.timingMap.get(state);
    plugins.add(plugin);
  }

  /**
   * Read-only view, so callers cannot change the registrations.
   */
  List<Plugin> getPlugins(Phase state) {
    return Collections.unmodifiableList(this.timingMap.get(state));
  }

}

/*
 * Sets up plugins for the application. The constructor adds a PluginExecutor to the application's
 * listeners, and loadPlugins fills the shared PluginMap from jar files in a directory. Loading
 * instantiates the providers through ServiceLoader and indexes each plugin by the phases it
 * declares, so plugins run on later phase changes only for those phases.
 */
package org.obvotec.jamox.core.plugin;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Phase;

public class PluginManager {

  private PluginMap pluginMap;

  public PluginManager(Jamox jamox) {
    if(jamox == null) {
      throw new NullPointerException();
    }
    this.pluginMap = new PluginMap();
    // The executor and this manager share one PluginMap, so plugins loaded after this point are
    // still found when phases change.
    PluginExecutor executor = new PluginExecutor(jamox, this.pluginMap);
    jamox.addApplicationListener(executor);
  }


  public void loadPlugins(File pluginsDirectory) throws IOException {
    // A missing directory means no plugins and is not an error; an existing path that is not a
    // directory fails in createPluginInstances.
    if(!pluginsDirectory.exists()) {
      return;
    }

    Iterator<Plugin> plugins;
    try {
      plugins = createPluginInstances(pluginsDirectory);
    } catch(Throwable ex) {
      throw new IOException("Failed to instantiate plugins.", ex);
    }

    List<Plugin> errorPlugins = new ArrayList<Plugin>();

    // The loop stops at the first instantiation error, while plugins read before it stay
    // registered.
    while(plugins.hasNext()) {
      Plugin plugin;
      try {
        plugin = plugins.next();
      } catch(Throwable e) {
        throw new IOException("Failed to instantiate plugin. Following plugins load was ignored.", e);
      }
      
      Phase[] when = plugin.getWhen();
      // A plugin with no phases is set aside, not registered; the others still load, and the error
      // is reported only after the loop.
      if(when == null || when.length == 0) {
        errorPlugins.add(plugin);
        continue;
      }
      for(Phase state : when) {
        this.pluginMap.put(state, plugin);
      }
    }

    if(errorPlugins.size() > 0) {
      throw new IOException("Some of plugins was not loaded : " + errorPlugins);
    }
  }

  private Iterator<Plugin> createPluginInstances(File pluginsDirectory) {
    if(!pluginsDirectory.isDirectory()) {
      throw new IllegalArgumentException();
    }
    PluginLoader loader = new PluginLoader();
    for(File file : pluginsDirectory.listFiles()) {
      // Only regular files whose name ends in .jar in any case, such as PLUGIN.JAR, are added;
      // subdirectories are not searched.
      if(file.isFile() &&
          file.getName().toLowerCase().endsWith(".jar"))
      {
        URL url;
        try {
          url = file.toURI().toURL();
        } catch(MalformedURLException e) {
          throw new RuntimeException(e);
        }
        loader.addPluginFile(url);
      }
    }
    Iterator<Plugin> plugins = loader.load();
    return plugins;
  }
}

/*
 * Collects plugin jar URLs and then, only once, builds a class loader over them and returns a
 * ServiceLoader iterator of Plugin implementations.
 */
package org.obvotec.jamox.core.plugin;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

class PluginLoader {

  private List<URL> jarFiles = new ArrayList<URL>();
  /**
   * Set by load. After that, adding files or loading again throws IllegalStateException.
   */
  private boolean loaded;

  private boolean isLoaded() {
    return this.loaded;
  }

  void addPluginFile(URL url) {
    if(isLoaded()) {
      throw new IllegalStateException();
    }
    this.jarFiles.add(url);
  }

  Iterator<Plugin> load() {
    if(isLoaded()) {
      throw new IllegalStateException("this loader can load only once.");
    }

    // The class loader stays open: the returned iterator loads the plugin classes lazily through it.
    URLClassLoader classLoader = new URLClassLoader(this.jarFiles.toArray(new URL[this.jarFiles.size()]));
    // Plugin instances are created only as the iterator advances, so provider errors surface from
    // hasNext or next and not here.
    ServiceLoader<Plugin> pluginLoader = ServiceLoader.load(Plugin.class, classLoader);
    this.loaded = true;
    return pluginLoader.iterator();
  }

}

/*
 * Loads classes and resources from a changeable set of URLs, layered over a parent class loader,
 * with extra loaders tried as fallbacks. The Classpath holds the entries, and a URLClassLoader
 * subclass is built from it lazily and then kept. New entries are appended to that live loader in
 * place. A removal discards the loader, so the next lookup builds a fresh one without the removed
 * entry. The classpath is read from and written to a configuration under the "classpath" key.
 */
package org.obvotec.jamox.resource;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.configuration.Configuration;

/**
 * Default implementation of {@link ClasspathManager}.
 */
class DefaultClasspathManager implements ClasspathManager {
  private static final String CLASSPATH_KEY = "classpath"; //$NON-NLS-1$
  
  private Classpath classpath;
  private ClassLoader parent;
  /**
   * Built on first use by getClassLoader; it is null after a removal until the next use.
   */
  private ModifiableClassLoader mainClassLoader;
  /**
   * Fallback loaders, searched in the order they were added and only after the main loader fails.
   */
  private List<ClassLoader> subClassLoaders;

  /**
   * @param parent parent classloader.
   */
  DefaultClasspathManager(final ClassLoader parent) {
    if(parent == null) {
      throw new NullPointerException();
    }
    this.classpath = new Classpath();
    this.subClassLoaders = new ArrayList<ClassLoader>();
    this.parent = parent;
  }

  /**
   * Creates DefaultClasspathManager with Thread.currentThread().getContextClassLoader().
   */
  public DefaultClasspathManager() {
    this(Thread.currentThread().getContextClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  public void addClasspathEntry(final URL path) {
    // Duplicates are ignored here instead of reaching the exception that Classpath.addEntry
    // throws.
    if(this.classpath.contains(path)) {
      return;
    }
    
    this.classpath.addEntry(path);
    // Appends to the live loader, so classes it already loaded stay loaded and the new URL is
    // searched after the earlier ones.
    getClassLoader().addURL(path);
  }
  
  /**
   * {@inheritDoc}
   */
  public void removeClasspathEntry(final URL path) {
    if(!this.classpath.contains(path)) {
      return;
    }
    
    this.classpath.removeEntry(path);
    // A URLClassLoader cannot drop a URL, so the loader is discarded; classes it already loaded
    // stay tied to that old loader.
    resetClassLoader();
  }

  /**
   * {@inheritDoc}
   */
  public Class<?> loadClass(final String name) throws ClassNotFoundException {
    Class<?> clazz = null;
    try {
      clazz = getClassLoader().loadClass(name);
    } catch(ClassNotFoundException ex) {
      // Each fallback is tried in turn and the first hit is returned. If all of them fail, the new
      // exception carries only the name, not the original cause.
      for(ClassLoader subClassLoader : this.subClassLoaders) {
        try {
          clazz = subClassLoader.loadClass(name);
          return clazz;
        } catch(ClassNotFoundException ex2) {
          // ignore.
        }
      }
      throw new ClassNotFoundException(MessageFormat.format("Class \"{0}\" not found.", name));
    }
    
    return clazz;
  }
  
  /**
   * {@inheritDoc}
   */
  public Iterable<URL> getResources(final String name) {
    List<URL> resourceList = new ArrayList<URL>();
    // Main loader results come first, and they include the parent's because
    // ClassLoader.getResources asks the parent too. Each fallback's results follow, so the same
    // URL may appear more than once.
    getResources(getClassLoader(), name, resourceList);
    for(ClassLoader subClassLoader : subClassLoaders) {
      getResources(subClassLoader, name, resourceList);
    }
    return resourceList;
  }
  
  private void getResources(final ClassLoader loader, final String name, final List<URL> target) {
    Enumeration<URL> resources;
    try {
      resources = loader.getResources(name);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    while(resources.hasMoreElements()) {
      target.add(resources.nextElement());
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void addClassLoader(final ClassLoader classLoader) {
    this.subClassLoaders.add(classLoader);
  }
  
  private ModifiableClassLoader getClassLoader() {
    if(this.mainClassLoader == null) {
      this.mainClassLoader = newClassLoader();
    }
    
    return this.mainClassLoader;
  }
  
  private void resetClassLoader() {
    this.mainClassLoader = null;
  }
  
  private ModifiableClassLoader newClassLoader() {
    List<URL> paths = new ArrayList<URL>();
    for(URL url : this.classpath) {
      paths.add(url);
    }
    // Parent-first delegation is kept, so the parent wins for any class it can find.
    return new ModifiableClassLoader(paths.toArray(new URL[paths.size()]), parent);
  }
  
  /**
   * ModifiableClassLoader.<br />
   * {@link URLClassLoader} can not deal with addition of external url. For that, URLClassLoader needs to extend.<br />
   * And this facility is so trivial, it is fine to have in the inner class.
   */
  static class ModifiableClassLoader extends URLClassLoader {
    /**
     * @param urls
     * @param parent
     */
    public ModifiableClassLoader(final URL[] urls, final ClassLoader parent) {
      super(urls, parent);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addURL(final URL url) {
      // Widens the protected addURL to public so that addClasspathEntry can extend the live
      // loader.
      super.addURL(url);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void loadConfiguration(final Configuration configuration) {
    String classpathText = configuration.getString(CLASSPATH_KEY, null);
    if(classpathText != null && classpathText.length() > 0) {
      // Entries go into the Classpath only, and a loader that is already built is not updated, so
      // this call belongs before the first lookup. A duplicate URL in the text throws
      // IllegalArgumentException.
      this.classpath.importFromString(classpathText);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void storeConfiguration(final Configuration configuration) {
    configuration.setProperty(CLASSPATH_KEY, this.classpath.exportAsString());
  }
}

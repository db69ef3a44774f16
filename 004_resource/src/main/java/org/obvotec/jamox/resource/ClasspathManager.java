package org.obvotec.jamox.resource;

import java.net.URL;

/**
 * Manages URLClassLoader.
 */
public interface ClasspathManager extends ConfigurationClient {
  
  /**
   * @param path
   */
  void addClasspathEntry(URL path);
  
  /**
   * @param path
   */
  void removeClasspathEntry(URL path);
  
  /**
   * @param classLoader
   */
  @Deprecated
  void addClassLoader(ClassLoader classLoader);

  /**
   * @param name 
   * @return 
   * @throws ClassNotFoundException if class not found.
   */
  Class<?> loadClass(String name) throws ClassNotFoundException;
  
  /**
   * @param name 
   * @return href resources
   */
  Iterable<URL> getResources(String name);
}

package org.obvotec.jamox.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents an internal structure of classpath.
 */
public class Classpath implements Iterable<URL> {
  Set<URL> urls;
  
  public Classpath() {
    this.urls = new HashSet<URL>();
  }
  
  /**
   * @param url new classpath entry.
   */
  public void addEntry(final URL url) {
    if(contains(url)) {
      throw new IllegalArgumentException(MessageFormat.format("\"{0}\" already exists.", url));
    }
    
    this.urls.add(url);
  }
  
  /**
   * @param url 
   * @return <code>true</code> if this classpath contains the path, otherwise <code>false</code>.
   */
  public boolean contains(final URL url) {
    return this.urls.contains(url);
  }
  
  /**
   * @param entry
   */
  public void removeEntry(final URL entry) {
    if(!contains(entry)) {
      throw new IllegalArgumentException(MessageFormat.format("\"{0}\" not exists.", entry));
    }
    
    this.urls.remove(entry);
  }

  /**
   * @return exported url string.
   */
  public String exportAsString() {
    StringBuilder sb = new StringBuilder();
    for(URL url : this) {
      if(sb.length() > 0) {
        sb.append(File.pathSeparator);
      }
      sb.append(url);
    }
    return sb.toString();
  }
  
  /**
   * @param classpathText
   */
  public void importFromString(final String classpathText) {
    String[] paths = classpathText.split(File.pathSeparator);
    for(String path : paths) {
      try {
        URL url = new URL(path);
        addEntry(url);
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException(e);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<URL> iterator() {
    return this.urls.iterator();
  }
}

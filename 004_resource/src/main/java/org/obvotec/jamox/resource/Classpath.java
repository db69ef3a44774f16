/*
 * Holds a set of classpath URLs with no duplicates and converts the set to and from one string
 * joined by the platform path separator. addEntry rejects a URL that is already present, and
 * removeEntry rejects one that is absent. exportAsString and importFromString produce and read the
 * text form. Iteration goes through the backing HashSet, so entries come out in no particular
 * order rather than in the order they were added.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Represents an internal structure of classpath.
 */
public class Classpath implements Iterable<URL> {
  /**
   * The backing set, whose order is unspecified; duplicates never get in because addEntry throws
   * for them.
   */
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
    String[] paths = classpathText.split(Pattern.quote(File.pathSeparator) + "(?=[A-Za-z][A-Za-z0-9+.\\-]*:)");
    for(int i = 0; i < paths.length; i++) {
      String path = paths[i];
      // Rejoins pieces that the split cut too early. "jar:file:/y.jar!/" splits into "jar" and
      // "file:/y.jar!/"; "jar" is not a URL, so the next piece is appended back to it. Empty
      // input, a last piece that still does not parse, or a duplicate URL ends in
      // IllegalArgumentException.
      while(!isUrl(path) && i + 1 < paths.length) {
        path = path + File.pathSeparator + paths[++i];
      }
      try {
        URL url = new URL(path);
        addEntry(url);
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException(e);
      }
    }
  }

  private static boolean isUrl(final String text) {
    try {
      new URL(text);
      return true;
    } catch (MalformedURLException e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<URL> iterator() {
    return this.urls.iterator();
  }
}

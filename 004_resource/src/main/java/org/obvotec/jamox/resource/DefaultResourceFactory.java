/*
 * Turns a location string into a Resource. Text shaped like a URL becomes a URL-backed resource,
 * except file URLs, which become file-backed resources just like plain paths.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

/**
 * Default implementation of {@link ResourceFactory}.
 */
class DefaultResourceFactory implements ResourceFactory {
  /**
   * {@inheritDoc}
   */
  public Resource create(final String location) throws InvalidLocationException {
    if(isUri(location)) {
      return createUrlResource(location);
    }
    return createFileResource(location);
  }

  /**
   * @param location
   * @return {@link JavaUrlResource}.
   */
  private Resource createUrlResource(final String location) throws InvalidLocationException {
    URL url;
    try {
      url = new URL(location);
    } catch (MalformedURLException e) {
      throw new InvalidLocationException(MessageFormat.format(Messages.getString("DefaultResourceFactory.0"), location), e); //$NON-NLS-1$
    }
    
    if (url.getProtocol().equals("file")) { //$NON-NLS-1$
      // "file:/tmp/a.txt" gives getFile() "/tmp/a.txt", so local files get the file resource with
      // its directory operations.
      return createFileResource(url.getFile());
    }
    
    return new JavaUrlResource(url);
  }
  
  /**
   * @param location
   * @return {@link JavaFileResource}.
   */
  private Resource createFileResource(final String location) {
    File file = new File(location);
    return new JavaFileResource(file);
  }
  
  private boolean isUri(final String location) {
    return location.matches(".+?\\:/.+"); //$NON-NLS-1$
  }
}

/*
 * Adapts a URL to Resource; existence means a stream opens, and every openStream call opens the
 * URL anew.
 */
package org.obvotec.jamox.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * {@link URL}を実体とする {@link Resource} の実装です。
 */
final class JavaUrlResource implements Resource {
  private final URL url;

  /**
   * @param url 実体となるURL
   */
  JavaUrlResource(final URL url) {
    this.url = url;
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    String path = this.url.getPath();
    // With a path such as /lib/a.xml the name is a.xml; a path ending in / gives an empty name.
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * {@inheritDoc}
   */
  public boolean exists() {
    try {
      this.url.openStream().close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public InputStream openStream() throws IOException {
    return this.url.openStream();
  }

  /**
   * {@inheritDoc}
   */
  public Object getSource() {
    return this.url;
  }
}

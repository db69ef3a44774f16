/*
 * Checked exception that wraps whatever failed while reading or writing library XML, and keeps it
 * as the cause.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

public class LibrarySerializeDeserializeException extends Exception
{
  private static final long serialVersionUID = 1L;

  public LibrarySerializeDeserializeException(Throwable e) {
    super(e);
  }

  public LibrarySerializeDeserializeException(String message, Throwable e) {
    super(message, e);
  }
}

/*
 * Checked exception that wraps the cause of a failed Bdml read or write; both constructors keep
 * that cause.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

/**
 * BdmlとXMLの間でマーシャル・アンマーシャルした際に発生した例外
 */
public class BdmlSerializeDeserializeException extends Exception
{
  private static final long serialVersionUID = 1L;

  public BdmlSerializeDeserializeException(Throwable e) {
    super(e);
  }

  public BdmlSerializeDeserializeException(String message, Throwable e) {
    super(message, e);
  }
}

/*
 * Reads bdml XML from a URL, a file, a byte stream or a character reader into a Bdml, and keeps
 * the last result for getBdml. Each overload uses a fresh Persister and wraps any failure in
 * BdmlSerializeDeserializeException. The URL overload opens a stream and delegates to the
 * InputStream overload.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * アンマーシャラ
 */
public class BdmlUnmarshaller
{
  /**
   * Null until a read succeeds. A failed read keeps the previous value, because the assignment
   * happens only after read returns.
   */
  private Bdml bdml;

  /**
   * 指定したURLからアンマーシャルする。
   */
  public void unmarshal(URL url) throws BdmlSerializeDeserializeException
  {
    // The stream is closed on exit. Only IOException from opening or closing is caught, so the
    // delegate's own exception passes through unwrapped.
    try(final InputStream input = url.openStream();)
    {
      unmarshal(input);
    }
    catch(IOException e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したファイルからアンマーシャルする。
   */
  public void unmarshal(File file) throws BdmlSerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      this.bdml = serializer.read(Bdml.class, file);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したInputStreamからアンマーシャルする。
   */
  public void unmarshal(InputStream input) throws BdmlSerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      this.bdml = serializer.read(Bdml.class, input);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したReaderからアンマーシャルする。
   */
  public void unmarshal(Reader reader) throws BdmlSerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      this.bdml = serializer.read(Bdml.class, reader);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * {@link Bdml}を返す。
   */
  public Bdml getBdml()
  {
    return this.bdml;
  }
}

/*
 * Reads library XML from a URL, a file or a stream into a Library, and holds the last result for
 * getLibrary. The URL path opens a stream and hands it to the stream overload. A failed read
 * leaves the earlier result in place.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LibraryUnmarshaller
{
  /**
   * Null until a read succeeds.
   */
  private Library library;

  /**
   * 指定したURLからアンマーシャルする。
   */
  public void unmarshal(URL url) throws LibrarySerializeDeserializeException
  {
    // Try-with-resources closes the stream after reading. Only IOException from opening or closing
    // is wrapped here, because the stream overload already wraps its own failures and they pass
    // through as they are.
    try(InputStream input = url.openStream();)
    {
      this.unmarshal(input);
    }
    catch(IOException e)
    {
      throw new LibrarySerializeDeserializeException(e);
    }
  }

  /**
   * 指定したファイルからアンマーシャルする。
   */
  public void unmarshal(File file) throws LibrarySerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      this.library = serializer.read(Library.class, file);
    }
    catch(Exception e)
    {
      throw new LibrarySerializeDeserializeException(e);
    }
  }

  /**
   * 指定したInputStreamからアンマーシャルする。
   */
  public void unmarshal(InputStream input) throws LibrarySerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      this.library = serializer.read(Library.class, input);
    }
    catch(Exception e)
    {
      throw new LibrarySerializeDeserializeException(e);
    }
  }

  /**
   * {@link Library}を返す。
   */
  public Library getLibrary()
  {
    return this.library;
  }
}

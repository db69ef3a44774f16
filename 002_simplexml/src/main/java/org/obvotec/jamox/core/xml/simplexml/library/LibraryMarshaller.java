/*
 * Writes one Library object as XML through Simple XML, to a file, a byte stream or a character
 * writer. The object is fixed at construction. Every target goes through a fresh Persister, and
 * any failure is rethrown as LibrarySerializeDeserializeException.
 */
package org.obvotec.jamox.core.xml.simplexml.library;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LibraryMarshaller
{
  private Library library;

  /**
   * コンストラクタ
   * 
   * @param library XMLのルートとなる要素
   */
  public LibraryMarshaller(Library library)
  {
    this.library = library;
  }

  public void marshal(File file) throws LibrarySerializeDeserializeException
  {
    try
    {
      // A new Persister per call keeps the three methods independent of one another.
      Serializer serializer = new Persister();
      serializer.write(library, file);
    }
    catch(Exception e)
    {
      // Every exception, checked or not, is wrapped with its cause kept.
      throw new LibrarySerializeDeserializeException(e);
    }
  }

  /**
   * マーシャラ
   */
  public void marshal(OutputStream output) throws LibrarySerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      serializer.write(library, output);
    }
    catch(Exception e)
    {
      throw new LibrarySerializeDeserializeException(e);
    }
  }

  /**
   * XMLのルートとなる要素を書きだす
   * 
   * @param writer writer
   * @throws LibrarySerializeDeserializeException 入出力エラーが起こった場合
   */
  public void marshal(Writer writer) throws LibrarySerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      serializer.write(library, writer);
    }
    catch(Exception e)
    {
      throw new LibrarySerializeDeserializeException(e);
    }
  }

}

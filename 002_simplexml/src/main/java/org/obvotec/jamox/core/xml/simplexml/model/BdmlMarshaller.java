package org.obvotec.jamox.core.xml.simplexml.model;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * BdmlMarshaller
 */
public class BdmlMarshaller
{
  /**
   * The Bdml from the constructor, held by reference; instance marshal methods write its state at
   * call time.
   */
  private Bdml bdml;

  /**
   * コンストラクタ
   * 
   * @param bdml XMLのルートとなる要素
   */
  public BdmlMarshaller(Bdml bdml)
  {
    this.bdml = bdml;
  }

  /**
   * XMLのルートとなる要素を書きだす
   * 
   * @param file ファイル
   * @throws BdmlSerializeDeserializeException 入出力エラーが起こった場合
   */
  public void marshal(File file) throws BdmlSerializeDeserializeException
  {
    // A fresh Persister per call; every exception, runtime ones included, is wrapped in
    // BdmlSerializeDeserializeException.
    try
    {
      Serializer serializer = new Persister();
      serializer.write(this.bdml, file);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したオブジェクトをマーシャリングする。<br>
   * このオブジェクトは{@link Root}アノテーションを持っていなければならない。
   * 
   * @param object {@link Root}アノテーションを持つオブジェクト
   * @param file 出力ファイル
   * @throws BdmlSerializeDeserializeException 入出力エラーが発生した場合
   */
  public static void marshal(Object object, File file) throws BdmlSerializeDeserializeException
  {
    // Writes any object, not only Bdml, so failures from unrelated types are still reported as
    // BdmlSerializeDeserializeException.
    try
    {
      Serializer serializer = new Persister();
      serializer.write(object, file);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * マーシャラ
   * 
   * @param output 出力ストリーム
   * @throws BdmlSerializeDeserializeException 入出力エラーが起こった場合
   */
  public void marshal(OutputStream output) throws BdmlSerializeDeserializeException
  {
    try
    {
      // This method itself never closes output; the caller keeps ownership of it.
      Serializer serializer = new Persister();
      serializer.write(this.bdml, output);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したオブジェクトをマーシャリングする。<br>
   * このオブジェクトは{@link Root}アノテーションを持っていなければならない。
   * 
   * @param object {@link Root}アノテーションを持つオブジェクト
   * @param output 出力ストリーム
   * @throws BdmlSerializeDeserializeException 入出力エラーが起こった場合
   */
  public static void marshal(Object object, OutputStream output) throws BdmlSerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      serializer.write(object, output);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * XMLのルートとなる要素を書きだす
   * 
   * @param writer writer
   * @throws BdmlSerializeDeserializeException 入出力エラーが起こった場合
   */
  public void marshal(Writer writer) throws BdmlSerializeDeserializeException
  {
    try
    {
      // Same wrapping as the other overloads; this method itself never closes writer.
      Serializer serializer = new Persister();
      serializer.write(this.bdml, writer);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }

  /**
   * 指定したオブジェクトをマーシャリングする。<br>
   * このオブジェクトは{@link Root}アノテーションを持っていなければならない。
   * 
   * @param object {@link Root}アノテーションを持つオブジェクト
   * @param writer writer
   * @throws BdmlSerializeDeserializeException 入出力エラーが起こった場合
   */
  public static void marshal(Object object, Writer writer) throws BdmlSerializeDeserializeException
  {
    try
    {
      Serializer serializer = new Persister();
      serializer.write(object, writer);
    }
    catch(Exception e)
    {
      throw new BdmlSerializeDeserializeException(e);
    }
  }
}

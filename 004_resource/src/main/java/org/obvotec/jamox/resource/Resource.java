package org.obvotec.jamox.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * リソースクラスのスーパーインターフェースです。
 */
public interface Resource {

  /**
   * このリソースの名前を取得します。
   * 
   * @return 名前
   */
  public String getName();

  /**
   * このリソースが実体を持つのかどうかを検査します。
   * 
   * @return 実体を持つならtrue
   */
  public boolean exists();

  /**
   * リソースを読み込むための {@link InputStream} を取得します。
   * 
   * @return {@link InputStream} インスタンス
   * @throws IOException 入出力エラー
   */
  public InputStream openStream() throws IOException;

  /**
   * このリソースの実体となるオブジェクトを取得します。
   * 
   * @return ソースオブジェクト
   */
  public Object getSource();
}

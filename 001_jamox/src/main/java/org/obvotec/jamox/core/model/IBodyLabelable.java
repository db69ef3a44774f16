package org.obvotec.jamox.core.model;

/**
 * ブロック内に名目を印字する可能性を持つインターフェイス. <br>
 */
public interface IBodyLabelable {

  /**
   * ブロック内にラベルを描画するか調べる.
   * 
   * @return ブロック内にラベルを描画するならtrue
   */
  public boolean isDrowNametoBody();

  /**
   * ブロック内にラベルを描画するかを設定する.
   * 
   * @param isDrowNametoBody isDrowNametoBody
   */
  public void setDrowNametoBody(boolean isDrowNametoBody);

  /**
   * 表示するラベルを取得する.
   * 
   * @return ブロック内につけるラベル
   */
  public String getBodyLabel();
}

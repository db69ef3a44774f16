package org.obvotec.jamox.core.model;

import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * ポートのラベルを描画する可能性を持つインターフェイス. <br>
 */
public interface IPortLabelable {

  /**
   * ポートラベルを描画するか調べる.
   * 
   * @return ポートラベルを描画すれば {@code true}, しなければ {@code false}
   */
  public boolean isDrawPortLabel();

  /**
   * ポートラベルを描画するかを設定する.
   * 
   * @param isDrawPortLabel ポートラベルを描画するか
   */
  public void setDrawPortLabel(boolean isDrawPortLabel);

  /**
   * ポートラベルを描画する.
   * 
   * @param gc GC
   */
  public void drawPortLabel(GraphicsAdapter gc);
}

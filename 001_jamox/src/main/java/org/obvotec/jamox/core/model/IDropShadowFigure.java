package org.obvotec.jamox.core.model;

import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * ドロップシャドウ描画をする場合に実装されるべきインターフェイス. <br>
 * <p>
 * DropShadowオプションがtrueの場合、ドロップシャドウが表示される.
 */
public interface IDropShadowFigure {

  /** ドロップシャドウの距離 [pixel] */
  public static final int D = 5;

  /**
   * {@link #setDropShadow(boolean)}.で設定された値を返す.
   * 
   * @return 黒線で影をつけるか
   */
  public boolean isDropShadow();

  /**
   * {@link #isDropShadow()}.で設定する値を設定する.
   * 
   * @param isDropShadow 影をつけるとき <code>true</code>
   */
  public void setDropShadow(boolean isDropShadow);

  /**
   * Figureにドロップシャドウを描画する.
   * 
   * @param gc GC
   */
  public void drawShadow(GraphicsAdapter gc);
}

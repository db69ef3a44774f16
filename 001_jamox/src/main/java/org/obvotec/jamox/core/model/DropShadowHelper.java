/*
 * Keeps a drop-shadow flag as the DROP_SHADOW parameter of a ParameterElement and draws the shadow
 * for grid figures. The shadow is a stack of filled rectangles, each offset further down and to
 * the right and each a different shade of gray. The distance field sets both the largest offset
 * and the number of rectangles drawn.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.model.ParameterElement;

/**
 * ドロップシャドウ描画をするヘルパクラス.
 */
public class DropShadowHelper {

  private ParameterElement element;

  /**
   * Shadow offset in pixels, and also the number of gray layers painted.
   */
  private int distance = 5;

  /**
   * コンストラクタ.
   * 
   * @param element ドロップシャドウを描画する要素
   */
  public DropShadowHelper(ParameterElement element) {
    this.element = element;
  }

  /**
   * {@link IDropShadowFigure#isDropShadow()}.を実装したメソッド. <br>
   * 
   * @return 黒線で影をつけるか
   */
  public boolean isDropShadow() {
    // A null element or one without a DROP_SHADOW parameter always reports false.
    if(this.element == null || ParameterElements.getParameterExpression(this.element, ParameterKey.DROP_SHADOW) == null) {
      return false;
    }
    return Boolean.parseBoolean(ParameterElements.getParameterExpression(this.element, ParameterKey.DROP_SHADOW));
  }

  /**
   * {@link IDropShadowFigure#setDropShadow(boolean)}を実装したメソッド.
   * 
   * @param isDropShadow isDropShadow True:影をつける False:影をつけない
   */
  public void setDropShadow(boolean isDropShadow) {
    // Writes nothing when there is no element or it lacks the parameter.
    if(this.element == null || ParameterElements.getParameterExpression(this.element, ParameterKey.DROP_SHADOW) == null) {
      return;
    }
    ParameterElements.setParameterExpression(this.element, ParameterKey.DROP_SHADOW, String.valueOf(isDropShadow));
  }

  /**
   * ドロップシャドウを描画する.
   * 
   * @param gc GC
   */
  public void drawRectangleDropShadow(GraphicsAdapter gc) {
    // Only AbstractGridElementFigure instances are drawn; they are then used through the
    // GridElementFigure type for position and size.
    if(this.element == null || !(this.element instanceof AbstractGridElementFigure)) {
      return;
    }
    final GridElementFigure figure = (GridElementFigure)this.element;
    
    // Layers run from farthest to nearest, so nearer layers paint over farther ones. With distance
    // 5, the step is 255/5 = 51, giving densities 204, 153, 102, 51 and 0: light gray at offset 5
    // down to black at offset 1. A distance of zero or less draws nothing.
    for(int i = this.getDistance(); i > 0; i--) {
      /* 濃度 = 255/D * (dを中心とした濃さ -1) */
      final int density = 255 / this.getDistance() * (i - 1);
      final ColorInfo color = new ColorInfo(density, density, density);
      gc.setBackgroundInfo(color);
      gc.fillRectangle(Figures.getLeftX(figure) + i, Figures.getTopY(figure) + i, figure.getWidth(), figure.getHeight());
    }
    // Restores the default background so later fills are not drawn in gray.
    gc.setBackgroundInfo(ColorUtil.BACK);
  }

  /**
   * ドロップシャドウの距離を設定する.
   * 
   * @param distance 距離
   */
  public void setDistance(int distance) {
    this.distance = distance;
  }

  /**
   * ドロップシャドウの距離を取得する.
   * 
   * @return distance ドロップシャドウの距離
   */
  public int getDistance() {
    return this.distance;
  }
}

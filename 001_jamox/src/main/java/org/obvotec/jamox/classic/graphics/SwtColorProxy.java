/*
 * Backs a ColorProxy with an SWT Color, creating it from the stored ColorInfo's red, green and
 * blue values and freeing it through dispose.
 */
package org.obvotec.jamox.classic.graphics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.ColorProxy;

/**
 * SWTの色プロクシです。
 */
class SwtColorProxy extends ColorProxy {

  /**
   * SWTの色を廃棄します。
   * 
   * @see org.obvotec.jamox.graphics.ColorProxy#dispose(java.lang.Object)
   */
  @Override
  protected void dispose(Object obj) {
    ((Color) obj).dispose();
  }

  /**
   * SWTの色を実現（生成）します。
   * 
   * @see org.obvotec.jamox.graphics.ColorProxy#realize()
   */
  @Override
  protected Object realize() {
    ColorInfo info = getColorInfo();
    // The Color is created on a null device, and any alpha in ColorInfo is not carried into it.
    return new Color(null, new RGB(info.getRed(), info.getGreen(), info.getBlue()));
  }

}

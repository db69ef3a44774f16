/*
 * Backs a FontProxy with an SWT Font built from the stored FontInfo and released through dispose.
 */
package org.obvotec.jamox.classic.graphics;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.FontProxy;

/**
 * SWTのフォントプロクシです。
 */
class SwtFontProxy extends FontProxy {

  /**
   * フォントを廃棄します。
   * 
   * @see org.obvotec.jamox.graphics.FontProxy#dispose(java.lang.Object)
   */
  @Override
  protected void dispose(Object font) {
    ((Font) font).dispose();
  }

  /**
   * フォントを実現化（生成）します。
   * 
   * @see org.obvotec.jamox.graphics.FontProxy#realize()
   */
  @Override
  protected Object realize() {
    FontInfo info = getFontInfo();
    FontData data;
    if ((info != null) && (info.getName() != null)) {
      // The float size is truncated, so 10.5 becomes 10.
      data = new FontData(info.getName(), (int) info.getSize(), info.getStyle());
    } else {
      // With no info or no name, SWT's default FontData is used instead.
      data = new FontData();
    }
    return new Font(null, data);
  }

}

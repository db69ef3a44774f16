/*
 * Supplies the AWT-backed color and font proxies for AwtGraphicsAdapter's base class, creating a
 * new proxy on every call.
 */
package org.obvotec.jamox.swing.graphics;

import org.obvotec.jamox.graphics.ColorProxy;
import org.obvotec.jamox.graphics.FontProxy;
import org.obvotec.jamox.graphics.GraphicsObjectProxyFactory;

/**
 * AWTのオブジェクトProxyを生成するファクトリです。
 * 
 * 
 */
class AwtGraphicsObjectProxyFactory implements GraphicsObjectProxyFactory {
  /**
   * {@inheritDoc}
   */
  public ColorProxy createColorProxy() {
    return new AwtColorProxy();
  }

  /**
   * {@inheritDoc}
   */
  public FontProxy createFontProxy() {
    return new AwtFontProxy();
  }
}

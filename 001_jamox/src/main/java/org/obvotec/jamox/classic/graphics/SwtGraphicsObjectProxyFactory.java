/*
 * Gives SwtGraphicsAdapter, which hands it to its superclass, SWT-specific color and font proxies,
 * so drawing code can obtain colors and fonts without handling SWT types.
 */
package org.obvotec.jamox.classic.graphics;

import org.obvotec.jamox.graphics.ColorProxy;
import org.obvotec.jamox.graphics.FontProxy;
import org.obvotec.jamox.graphics.GraphicsObjectProxyFactory;

/**
 * {@link GraphicsObjectProxyFactory}インタフェースのSWT実装クラスです。
 */
class SwtGraphicsObjectProxyFactory implements GraphicsObjectProxyFactory {

  /**
   * {@link ColorProxy}を生成して返します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsObjectProxyFactory#createColorProxy()
   */
  @Override
  public ColorProxy createColorProxy() {
    // A new proxy is returned on every call.
    return new SwtColorProxy();
  }

  /**
   * {@link FontProxy}を生成して返します。
   * 
   * @see org.obvotec.jamox.graphics.GraphicsObjectProxyFactory#createFontProxy()
   */
  @Override
  public FontProxy createFontProxy() {
    // A new font proxy is returned on every call.
    return new SwtFontProxy();
  }

}

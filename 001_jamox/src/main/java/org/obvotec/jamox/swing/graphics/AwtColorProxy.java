/*
 * Turns the platform-neutral color description into an AWT Color, alpha included; an AWT Color
 * holds no native resource, so dispose has nothing to release.
 */
package org.obvotec.jamox.swing.graphics;

import java.awt.Color;

import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.ColorProxy;

/**
 * AWT system Color class proxy.
 * 
 */
class AwtColorProxy extends ColorProxy {
  /**
   * {@inheritDoc}
   */
  @Override
  public Object realize() {
    final ColorInfo color = this.getColorInfo();
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose(Object handle) {
    // nothing to do
  }
}

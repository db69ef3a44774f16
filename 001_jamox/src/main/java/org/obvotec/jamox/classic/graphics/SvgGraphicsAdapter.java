/*
 * Routes the shared AWT drawing code into a Batik SVGGraphics2D bound to a DOM document, so
 * figures are written out as SVG elements.
 */
package org.obvotec.jamox.classic.graphics;

import java.awt.Color;

import org.apache.batik.svggen.SVGGraphics2D;
import org.obvotec.jamox.swing.graphics.AwtGraphicsAdapter;
import org.w3c.dom.Document;

public class SvgGraphicsAdapter extends AwtGraphicsAdapter {

  public SvgGraphicsAdapter(Document document) {
    super(new SVGGraphics2D(document));
  }

  public SVGGraphics2D getGc() {
    return (SVGGraphics2D) getGraphics();
  }

  /**
   * Colors here must be java.awt.Color objects; anything else fails the cast.
   */
  @Override
protected void setForeground(Object color) {
    getGraphics().setColor((Color) color);
  }

  @Override
protected void setBackground(Object color) {
    getGraphics().setBackground((Color) color);
  }
}

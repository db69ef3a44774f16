/*
 * Adapts a Swing JWindow to BlockableWindow, translating location and size between AWT types and
 * the framework Point, and implementing the base class's visibility hooks with the wrapped window.
 * A listener attached at construction forwards the AWT closed event to the base class's
 * notification.
 */
package org.obvotec.jamox.core.swing;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;

import org.obvotec.jamox.core.ui.view.BlockableWindow;
import org.obvotec.jamox.graphics.Point;

/**
 * JFCウィンドウ
 *
 */
public class JfcWindow extends BlockableWindow {

  private JWindow window;


  /**
   * {@link JfcWindow} を構築します。
   * @param window 内蔵する {@link JWindow}
   */
  public JfcWindow(JWindow window) {
    // A null window is rejected before the listener is attached, so every method can use the field
    // without checks.
    if(window == null) {
      throw new NullPointerException();
    }

    this.window = window;
    this.window.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosed(WindowEvent e) {
        notifyWindowClosed();
      }
    });
  }


  /**
   * {@link JfcWindow} を構築します。
   */
  public JfcWindow() {
    this(createDefaultFrame());
  }


  private static JWindow createDefaultFrame() {
    final JWindow window = new JWindow();
    return window;
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#close()
   */
  @Override
  public void close() {
    // Close only hides the window; the same JWindow stays in place, and handleOpen can show it
    // again.
    this.window.setVisible(false);
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#getLocation()
   */
  @Override
  public Point getLocation() {
    java.awt.Point p = this.window.getLocation();
    return new Point(p.x, p.y);
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#getSize()
   */
  @Override
  public Point getSize() {
    Dimension d = this.window.getSize();
    // The returned Point carries the width in x and the height in y.
    return new Point(d.width, d.height);
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#setLocation(org.obvotec.jamox.graphics.Point)
   */
  @Override
  public void setLocation(Point p) {
    this.window.setLocation(p.x, p.y);
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#setSize(org.obvotec.jamox.graphics.Point)
   */
  @Override
  public void setSize(Point p) {
    this.window.setSize(p.x, p.y);
  }


  /**
   * このコンポーネントをインクルードするウィンドウを返します。
   * @return ウィンドウ
   */
  protected JWindow getWindow() {
    // Subclasses add their content to this window, as the splash does.
    return this.window;
  }


  @Override
  protected boolean isVisible() {
    return this.window.isVisible();
  }


  @Override
  protected void handleOpen() {
    this.window.setVisible(true);
  }

}

/*
 * Adapts a Swing JDialog to the Window interface, so callers show, hide, move and resize it
 * through framework Point values instead of AWT types. Subclasses either pass in a ready dialog or
 * get an empty one, and reach it through getDialog for further setup.
 */
package org.obvotec.jamox.core.swing;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import org.obvotec.jamox.core.runtime.ExitState;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.graphics.Point;

/**
 * JFCウィンドウ
 *
 */
public abstract class JfcDialog implements Window {

  private JDialog dialog;


  /**
   * JfcDialog を構築します。
   * @param dialog ダイアログ
   */
  public JfcDialog(JDialog dialog) {
    this.dialog = dialog;
  }


  /**
   * JfcDialog を構築します。
   */
  public JfcDialog() {
    this(new JDialog());
    // Only the no-argument path sets dispose-on-close; a dialog passed to the other constructor
    // keeps its own close operation.
    this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#open()
   */
  public final ExitState open() {
    // When the dialog is modal, setVisible blocks until the dialog is hidden, so the fixed DEFAULT
    // state is returned only after that.
    this.dialog.setVisible(true);
    return ExitState.DEFAULT;
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#setBlockable(boolean)
   */
  public final void setBlockable(boolean blockable) {
    this.dialog.setModal(blockable);
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#close()
   */
  public final void close() {
    this.dialog.dispose();
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#getLocation()
   */
  public final Point getLocation() {
    java.awt.Point p = this.dialog.getLocation();
    return new Point(p.x, p.y);
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#setLocation(org.obvotec.jamox.graphics.Point)
   */
  public final void setLocation(Point p) {
    this.dialog.setLocation(p.x, p.y);
  }


  /**
   * ダイアログをスクリーン中央に移動する.
   */
  public final void setLocationToCenter() {
    this.dialog.setLocationRelativeTo(null);
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#getSize()
   */
  public final Point getSize() {
    // Width and height travel in a Point, x holding the width and y the height.
    return new Point(this.dialog.getWidth(), this.dialog.getHeight());
  }


  /**
   * 
   * @see org.obvotec.jamox.core.ui.view.Window#setSize(org.obvotec.jamox.graphics.Point)
   */
  public final void setSize(Point p) {
    this.dialog.setSize(p.x, p.y);
  }


  /**
   * このコンポーネントを格納するダイアログを返します。
   * @return ウィンドウ
   */
  protected JDialog getDialog() {
    return this.dialog;
  }
}

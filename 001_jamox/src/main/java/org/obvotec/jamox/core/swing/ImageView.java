/*
 * A Swing panel that paints an optional AWT image at its top-left corner, beneath any children,
 * and asks for exactly the image's size when an image is set.
 */
package org.obvotec.jamox.core.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 画像を背景として表示するパネルです。子コンポーネントは画像の上に描画されます。
 */
public class ImageView extends JPanel {

  private static final long serialVersionUID = 1L;

  private Image image;

  /**
   * 表示する画像を設定します。
   * @param image 画像 (nullなら何も表示しない)
   */
  public void setImage(Image image) {
    this.image = image;
    // revalidate lets layout pick up the new preferred size; repaint shows the new picture.
    revalidate();
    repaint();
  }

  /**
   * 画像の大きさを推奨サイズとして返します。
   */
  @Override
  public Dimension getPreferredSize() {
    if (this.image == null) {
      return super.getPreferredSize();
    }
    // AWT returns -1 for a dimension that is not yet known; passing this panel as the observer
    // lets it be told when loading completes.
    return new Dimension(this.image.getWidth(this), this.image.getHeight(this));
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (this.image != null) {
      g.drawImage(this.image, 0, 0, this);
    }
  }
}

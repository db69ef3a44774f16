/*
 * Builds a splash window from an optional image, with an application name and a status message
 * drawn over it and a progress bar beneath. The Splash progress and message calls read and write
 * those Swing components directly, and the window itself comes from the JfcWindow base.
 */
package org.obvotec.jamox.core.swing;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import org.obvotec.jamox.core.ui.view.Splash;

/**
 * JFC スプラッシュ・ウィンドウ.
 */
public class JfcSplash extends JfcWindow implements Splash {

  private JProgressBar progressBar;

  private JLabel messageLabel;

  private JLabel appNameLabel;


  /**
   * {@link JfcSplash} を構築します。
   */
  public JfcSplash() {
    this(null);
  }


  /**
   * {@link JfcSplash} を構築します。
   * @param image スプラッシュに設定する画像
   */
  public JfcSplash(Image image) {
    // The no-argument constructor passes a null image here.
    initComponents(image);
  }


  private void initComponents(Image image) {
    JWindow window = getWindow();

    this.progressBar = new JProgressBar(0, 100);

    this.messageLabel = new JLabel("");
    // The labels and their panel are non-opaque so the image behind them shows through.
    this.messageLabel.setOpaque(false);

    this.appNameLabel = new JLabel("");
    this.appNameLabel.setOpaque(false);
    this.appNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    final JPanel labelsPanel = new JPanel(new BorderLayout());
    labelsPanel.setOpaque(false);
    // The name sits at the top of the image and the message at the bottom.
    labelsPanel.add(this.appNameLabel, BorderLayout.NORTH);
    labelsPanel.add(this.messageLabel, BorderLayout.SOUTH);
    labelsPanel.setAlignmentY(1f);

    final ImageView imageView = new ImageView();
    imageView.setImage(image);
    imageView.setLayout(new BorderLayout());
    imageView.add(labelsPanel);

    window.add(imageView, BorderLayout.CENTER);
    window.add(this.progressBar, BorderLayout.SOUTH);
    // Pack must follow the adds, since it sizes the window from the preferred sizes of the
    // components now inside it.
    window.pack();
  }


  /**
   * ダイアログをスクリーン中央に移動する.
   */
  public void setLocationToCenter() {
    getWindow().setLocationRelativeTo(null);
  }


  @Override
  public int getMaximum() {
    return this.progressBar.getMaximum();
  }


  @Override
  public int getProgress() {
    return this.progressBar.getValue();
  }


  @Override
  public void setMaximum(int max) {
    this.progressBar.setMaximum(max);
  }


  @Override
  public void setProgress(int progress) {
    // Values outside zero to the current maximum are rejected; with the default maximum of 100,
    // both 101 and -1 throw.
    if (progress < 0 || progress > getMaximum()) {
      throw new IllegalArgumentException();
    }
    this.progressBar.setValue(progress);
  }


  @Override
  public String getMessage() {
    return this.messageLabel.getText();
  }


  @Override
  public void setMessage(String msg) {
    this.messageLabel.setText(msg);
  }


  /**
   * アプリケーション名をセットする.
   * @param applicationName アプリケーション名
   */
  public void setApplicationName(String applicationName) {
    this.appNameLabel.setText(applicationName);
  }
}

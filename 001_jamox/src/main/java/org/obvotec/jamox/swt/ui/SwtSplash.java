package org.obvotec.jamox.swt.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;
import org.obvotec.jamox.ui.Splash;

/**
 * {@link Splash}のSWT実装
 */
class SwtSplash implements Splash {

  private Shell shell;
  private ProgressBar progressBar;
  private Label messageLabel;

  /**
   * コンストラクタ
   */
  public SwtSplash() {
    this.shell = new Shell(SWT.NONE);
    this.shell.setBackgroundMode(SWT.INHERIT_DEFAULT);

    final URL imageURL = SwtSplash.class.getResource("splash.gif"); //$NON-NLS-1$
    if (imageURL == null) {
      throw new IllegalStateException();
    }

    Image image = null;

    try (InputStream inputStream = imageURL.openStream()){
      image = new Image(this.shell.getDisplay(), new ImageData(inputStream));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    final int progressBarHeight = 20;
    final int messageLabelHeight = 20;
    final int imageWidth = image.getImageData().width;
    final int imageHeight = image.getImageData().height;

    this.progressBar = new ProgressBar(this.shell, SWT.NONE);
    this.progressBar.setMinimum(0);
    this.progressBar.setMaximum(100);
    this.progressBar.setSize(imageWidth, progressBarHeight);
    this.progressBar.setLocation(0, imageHeight - progressBarHeight);

    this.messageLabel = new Label(this.shell, SWT.NONE);
    this.messageLabel.setSize(imageWidth, messageLabelHeight);
    this.messageLabel.setLocation(0, imageHeight - this.progressBar.getSize().y - this.messageLabel.getSize().y);

    Label imageLabel = new Label(this.shell, SWT.NONE);
    imageLabel.setImage(image);
    imageLabel.setSize(imageWidth, imageHeight);

    this.shell.setSize(imageWidth, imageHeight);
    JamoxUIUtilities.setLocationToCenter(this.shell);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setApplicationName(String applicationName) {
    //none
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setProgress(float value) {
    this.progressBar.setSelection((int) (value * 100));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setMessage(String message) {
    this.messageLabel.setText(message);
    this.shell.update();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void open() {
    this.shell.open();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    this.shell.close();
  }
}

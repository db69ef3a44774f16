package org.obvotec.jamox.swt.ui;

import com.google.inject.Inject;

import org.obvotec.jamox.platform.Environment;
import org.obvotec.jamox.ui.FileChooser;

/**
 * Proxy class of {@link FileChooser}. The implementation is created lazily
 * on first use.
 */
class SwtFileChooserProxy implements FileChooser {
  private Environment environment;
  private FileChooser implementation;

  /**
   * @param environment
   */
  @Inject
  void setEnvironment(Environment environment) {
    this.environment = environment;
  }

  /**
   * Shows open file chooser. This method will relay the open file dialog to
   * its implementation.
   * 
   * @see org.obvotec.jamox.ui.FileChooser#showOpenDialog(java.lang.String,
   * org.obvotec.jamox.ui.FileChooser.Options)
   */
  @Override
  public String showOpenDialog(final String defaultSelectedPath, final Options options) {
    return get().showOpenDialog(defaultSelectedPath, options);
  }

  /**
   * Shows save file chooser. This method will relay the save file dialog to
   * its implementation.
   * 
   * @see org.obvotec.jamox.ui.FileChooser#showSaveDialog(java.lang.String,
   * org.obvotec.jamox.ui.FileChooser.Options)
   */
  @Override
  public String showSaveDialog(final String defaultSelectedPath, final Options options) {
    return get().showSaveDialog(defaultSelectedPath, options);
  }

  /**
   * @return implementation instance.
   */
  private FileChooser get() {
    // Both dialogs fail with IllegalStateException until setEnvironment has been injected.
    if (this.environment == null) {
      throw new IllegalStateException("Environment not injected!");
    }
    // One SwtFileChooser is created on the first dialog request and reused for all later calls.
    if (this.implementation == null) {
      this.implementation = new SwtFileChooser();
    }
    return this.implementation;
  }
}

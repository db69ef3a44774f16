/*
 * Saves a snapshot of a graph composite to an image file. The static entry point first shows a
 * save dialog that stores the chosen path, then copies the composite's on-screen pixels into an
 * image and writes it in the format picked from the file suffix.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * グラフをイメージとして保存するクラス
 *
 */
final class ImageExporter {
  private static final String BMP = "bmp"; //$NON-NLS-1$

  private static final String JPG = "jpg"; //$NON-NLS-1$

  private static final String GIF = "gif"; //$NON-NLS-1$

  private static final String PNG = "png"; //$NON-NLS-1$

  /**
   * Destination path chosen in the dialog. It stays null until a file is selected, and
   * exportAsImage refuses to run while it is null.
   */
  private String output;

  /**
   * グラフをイメージとして保存します。
   * @param parent 親シェル
   * @param imageSourceComposite 保存元のComposite
   */
  static void saveAsImage(final Shell parent, final Composite imageSourceComposite) {
    final ImageExporter imageExporter = new ImageExporter();
    // 1. 出力先ファイル選択
    if(!imageExporter.showDestinationFileDialog(parent)) {
      return;
    }

    // Waits one second between the dialog closing and the screen capture. An interrupt aborts the
    // export as an unchecked exception.
    try {
      Thread.sleep(1000);
    } catch (final InterruptedException e) {
      throw new RuntimeException(e);
    }

    // 2. Imageに保存
    imageExporter.exportAsImage(imageSourceComposite);
  }

  /**
   * イメージの出力先ファイルを選択するダイアログを表示します。
   * @param parent 親シェル
   * @return ファイルの選択がされた場合trueを返します。されなかった場合falseを返します。
   */
  boolean showDestinationFileDialog(Shell parent) {
    final String AST = "*."; //$NON-NLS-1$
    final FileDialog saveDialog = new FileDialog(parent, SWT.SAVE);
    saveDialog.setFilterExtensions(new String[]{AST + BMP, AST + JPG, AST + GIF, AST + PNG});

    // FileDialog.open returns null when the dialog is cancelled, and that null is what makes this
    // method return false.
    this.output = saveDialog.open();
    if(this.output == null) {
      return false;
    }
    return true;
  }

  /**
   * イメージを保存します。
   * @param imageSourceComposite イメージのソースとなるキャンバス
   */
  void exportAsImage(Composite imageSourceComposite) {
    if(this.output == null) {
      throw new IllegalStateException("Destination not selected!!"); //$NON-NLS-1$
    }

    // The image takes the size of the composite's bounds, and copyArea fills it from the pixels
    // currently drawn on screen, starting at its top-left corner.
    final Image i = new Image(null, imageSourceComposite.getBounds());
    final GC gc = new GC(imageSourceComposite);

    gc.copyArea(i, 0, 0);
    gc.dispose();

    final ImageLoader il = new ImageLoader();
    il.data = new ImageData[]{i.getImageData()};
    final int fileType = detectFileType(this.output);
    il.save(this.output, fileType);
  }

  /**
   * ファイル拡張子からSWTのファイルタイプ定義に変換します。
   * @param filename ファイル名
   * @return ファイルタイプ
   */
  static int detectFileType(String filename) {
    // BMP is the fallback for any suffix that matches none of the four. For example, "plot.jpg"
    // maps to SWT.IMAGE_JPEG, but "plot.jpeg" does not end with "jpg" and is saved as BMP.
    int fileType = SWT.IMAGE_BMP;

    if(filename.endsWith(BMP)) {
      fileType = SWT.IMAGE_BMP;
    } else if(filename.endsWith(JPG)) {
      fileType = SWT.IMAGE_JPEG;
    } else if(filename.endsWith(GIF)) {
      fileType = SWT.IMAGE_GIF;
    } else if(filename.endsWith(PNG)) {
      fileType = SWT.IMAGE_PNG;
    }

    return fileType;
  }
}

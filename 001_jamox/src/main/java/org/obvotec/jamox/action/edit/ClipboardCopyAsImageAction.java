/*
 * Rasterises either the selected blocks and links, or the whole active system when nothing is
 * selected, into an image and puts it on the AWT system clipboard. The rasterizer starts with
 * trimming enabled and is passed through a settings dialog; a null result from that dialog cancels
 * the copy. The nested transferable wraps the image so that the clipboard offers it only in the
 * standard image flavor.
 */
package org.obvotec.jamox.action.edit;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.SystemDataRasterizer;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.Selectable;
import org.obvotec.jamox.swt.ui.dialog.RasterizeSettingDialog;

/**
 * ブロック線図クリップボードコピーアクションクラス。
 * 
 */
public class ClipboardCopyAsImageAction extends AbstractAction {

  /**
   * インスタンスを構築します。
   * 
   * @param title 表記
   * @param imageFile イメージファイル
   */
  public ClipboardCopyAsImageAction(final String title, final String imageFile) {
    super(title, 1, imageFile);
  }

  @Override
  protected void execute() {
    SystemDataRasterizer rasterizer = new SystemDataRasterizer();
    rasterizer.setTrimEnable(true);

    SystemData blockSystem;
    // hasSelection counts any selected Selectable figure, while createSelectedSystemData puts only
    // selected blocks and selected links into the new system.
    if (this.hasSelection(this.getActiveBlockSystem())) {
      blockSystem = this.createSelectedSystemData();
    }
    else {
      blockSystem = this.getActiveBlockSystem();
    }
    rasterizer = RasterizeSettingDialog.showRasterizeSettingDialog(this.getMainShell(), rasterizer);
    if (rasterizer == null) {
      return;
    }

    BufferedImage image = rasterizer.rasterize(blockSystem);

    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    ImageTransferable selection = new ImageTransferable(image);
    // No clipboard owner is registered, so nothing is notified when other content later replaces
    // the image.
    clipboard.setContents(selection, null);
  }

  private boolean hasSelection(SystemData system) {
    for (Figure fig : system.getAllFigureList()) {
      if (fig instanceof Selectable) {
        if (((Selectable) fig).isSelected()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Builds a fresh SystemData and adds to it the active system's selected block figures, then its
   * selected link figures.
   */
  private SystemData createSelectedSystemData() {
    SystemData selection = new SystemData();
    SystemData active = this.getActiveBlockSystem();

    for (BlockFigure fig : active.getSelectedBlockFigureList()) {
      selection.addFigure(fig);
    }
    for (BlockLinkFigure fig : active.getSelectedLinkFigureList()) {
      selection.addLinkFigure(fig);
    }

    return selection;
  }

  /**
   * イメージを保持するAdapterクラスです。
   */
  static class ImageTransferable implements Transferable {

    Image image;

    /**
     * {@link ImageTransferable}を構築します。
     * 
     * @param image
     */
    public ImageTransferable(final Image image) {
      this.image = image;
    }

    @Override
    public Object getTransferData(final DataFlavor flavor) {
      // Any flavor other than the image flavor yields null rather than an exception.
      if (DataFlavor.imageFlavor.equals(flavor)) {
        return this.image;
      }
      else {
        return null;
      }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
      return DataFlavor.imageFlavor.equals(flavor);
    }
  }
}

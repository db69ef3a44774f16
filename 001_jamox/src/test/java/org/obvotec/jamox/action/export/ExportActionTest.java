/*
 * Exports the active diagram through the PNG and PDF actions and checks the resulting files. It
 * also checks that exporting into a folder that does not exist surfaces as a failure. export runs
 * the action on the UI thread and returns the file named from the given folder, the base name
 * diagram and the action's suffix.
 */
package org.obvotec.jamox.action.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;

/**
 * ブロック線図をPNGとPDFに書き出す処理が、線図を描いたファイルを作ることを確かめます。
 */
public class ExportActionTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  private static File export(AbstractAction action, File dir) throws Exception {
    return ui(() -> {
      AbstractExportAction export = (AbstractExportAction) action;
      // The transcoder is prepared before every export. The target path is given without a suffix,
      // and the returned file adds the action's own suffix.
      export.prepareTrancoder();
      export.export(Jamox.getInstance().getUI().getActiveSystemData(), new File(dir, "diagram").getPath(), null); //$NON-NLS-1$
      return new File(dir, "diagram." + export.suffix); //$NON-NLS-1$
    });
  }

  @Test(timeout = 60000)
  public void diagramIsWrittenAsPngAndPdf() throws Exception {
    File dir = Files.createTempDirectory("jamox-export").toFile(); //$NON-NLS-1$
    ui(() -> feedback("sources_step", "sinks_variable", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    BufferedImage png = ImageIO.read(export(AllAction.EXPORT_PNG, dir));
    // The rendered image must be larger than 100 by 50 pixels.
    assertTrue(png.getWidth() > 100 && png.getHeight() > 50);
    boolean drawn = false;
    // Stops at the first pixel that is neither fully transparent nor pure white. For example,
    // 0xFF000000 counts as drawn, while 0x00FFFFFF and 0xFFFFFFFF do not.
    for (int x = 0; x < png.getWidth() && !drawn; x++) {
      for (int y = 0; y < png.getHeight() && !drawn; y++) {
        drawn = (png.getRGB(x, y) >>> 24) != 0 && (png.getRGB(x, y) & 0xffffff) != 0xffffff;
      }
    }
    assertTrue("nothing drawn", drawn); //$NON-NLS-1$

    byte[] pdf = Files.readAllBytes(export(AllAction.EXPORT_PDF, dir).toPath());
    // The first four bytes are decoded as ISO-8859-1 so each byte maps to one character, and the
    // file must be longer than 1000 bytes.
    assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1)); //$NON-NLS-1$
    assertTrue(pdf.length > 1000);
  }

  /**
   * 書き込めないフォルダへの書き出しは失敗として報告され、保存できたことにはならないこと。
   */
  @Test(timeout = 60000)
  public void exportIntoAMissingFolderReportsTheFailure() throws Exception {
    File missing = new File(Files.createTempDirectory("jamox-export").toFile(), "missing"); //$NON-NLS-1$ //$NON-NLS-2$
    // ui wraps whatever the export throws or reports in an AssertionError. The test passes only if
    // that wrapper's cause is a RuntimeException, and it fails if no error reaches it.
    try {
      export(AllAction.EXPORT_PNG, missing);
    } catch (AssertionError e) {
      assertTrue(e.getCause() instanceof RuntimeException);
      return;
    }
    fail("the export was not reported as failed"); //$NON-NLS-1$
  }
}

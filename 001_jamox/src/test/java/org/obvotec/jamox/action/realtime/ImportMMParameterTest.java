/*
 * Builds constant source → MaTX constant gain → variable sink and simulates once with the block's
 * own setting Q = [1;1]. It then imports Q = [2;3] from a temporary MM file and simulates again.
 * The import action's file dialog is driven by AWT Robot key presses scheduled on the SWT display
 * beforehand, so the test needs a desktop session whose keyboard input reaches the dialog. The
 * last outputs of both runs are returned from the UI thread and compared on the test thread.
 */
package org.obvotec.jamox.action.realtime;

import static org.junit.Assert.assertArrayEquals;
import static org.obvotec.jamox.JamoxTestApp.addBlock;
import static org.obvotec.jamox.JamoxTestApp.link;
import static org.obvotec.jamox.JamoxTestApp.simulate;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * MaTX定数ブロックにMMファイルのQを取り込むと、同じセッションの次のシミュレーションからその値が使われることを確かめます。
 */
public class ImportMMParameterTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void importedQIsUsedByTheNextSimulation() throws Exception {
    final File mm = new File(Files.createTempDirectory("jamox-mm").toFile(), "gain.mm"); //$NON-NLS-1$ //$NON-NLS-2$
    Files.write(mm.toPath(), "Q = [2;3];\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
    final double[][] outputs = ui(() -> {
      AllAction.NEW_FILE.run();
      final BlockModel gain = addBlock("math_matx_constant", "gainVariable", "Q", "setting", "Q = [1;1];"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      link(addBlock("sources_constant"), 0, gain, 0); //$NON-NLS-1$
      link(gain, 0, addBlock("sinks_variable"), 0); //$NON-NLS-1$
      // Row 1 holds time and the following rows hold outputs. The assertion expects 1 here, and 2
      // and 3 in rows 2 and 3 after the import.
      final double before = last((DoubleMatrix) simulate("y"), 2); //$NON-NLS-1$

      gain.getFigure().setSelected(true);
      // The timers are set before the action because run does not return while the file dialog is
      // open.
      chooseFileWhenTheDialogIsOpen(Display.getCurrent(), mm.getPath());
      AllAction.IMPORT_MM_PARAMETER.run();

      final DoubleMatrix y = (DoubleMatrix) simulate("y"); //$NON-NLS-1$
      return new double[][] {{before}, {last(y, 2), last(y, 3)}};
    });
    assertArrayEquals(new double[][] {{1}, {2, 3}}, outputs);
  }

  /**
   * Value in the given row at the last time column, since columns are numbered from 1 to
   * getColumnSize.
   */
  private static double last(DoubleMatrix y, int row) {
    return y.getDoubleElement(row, y.getColumnSize());
  }

  /*
   * タイマーはファイル選択ダイアログのイベントループで動きます。利用者と同じくキーボードで場所の欄 (Ctrl+L) を開き、欄が現れてから
   * パスを打ち込んで開きます (ダイアログはモーダルなので、キー入力は焦点のあるウィンドウからダイアログに渡されます)。
   */
  private static void chooseFileWhenTheDialogIsOpen(Display display, String path) throws AWTException {
    final Robot robot = new Robot();
    // The delays of 500, 1000 and 2000 ms let the dialog open and the location field appear before
    // the path and Enter are typed.
    display.timerExec(500, () -> type(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_L));
    display.timerExec(1000, () -> {
      for (char c : path.toCharArray()) {
        // Each character is sent as the extended key code that KeyEvent gives for it.
        type(robot, KeyEvent.getExtendedKeyCodeForChar(c));
      }
    });
    display.timerExec(2000, () -> type(robot, KeyEvent.VK_ENTER));
  }

  /* キーを順に押し、逆順に離します。 */
  private static void type(Robot robot, int... keys) {
    // For Ctrl+L, Control goes down, then L, then L comes up before Control.
    for (int key : keys) {
      robot.keyPress(key);
    }
    for (int i = keys.length - 1; i >= 0; i--) {
      robot.keyRelease(keys[i]);
    }
  }
}

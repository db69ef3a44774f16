/*
 * Launches the test application once for the class. On the UI thread it builds Clock → native
 * static system → To Variable in a new file, simulates, and returns the sink variable y. It then
 * checks the last time and that each output equals Math.sin of its time.
 */
package org.obvotec.jamox.core.model.block;

import static org.junit.Assert.assertEquals;
import static org.obvotec.jamox.JamoxTestApp.addBlock;
import static org.obvotec.jamox.JamoxTestApp.link;
import static org.obvotec.jamox.JamoxTestApp.simulate;
import static org.obvotec.jamox.JamoxTestApp.ui;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * ネイティブライブラリのブロックが、ライブラリの出力方程式をシミュレーションで呼ぶことを確かめます。
 */
public class NativeLibrarySystemHelperTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  /**
   * Clock → 静的システム(ネイティブ) → To Variable。出力方程式 outputEquation(double *y, double t, double *u) には
   * 数学ライブラリの sincos(double t, double *sin, double *cos) を使うので、y = sin(t) になります。
   */
  @Test(timeout = 60000)
  public void staticSystemCallsTheLibrarysOutputEquation() throws Exception {
    // JNA resolves the platform's math library name to an actual file, and that path is given to
    // the block as its library file.
    final String library = NativeLibrary.getInstance(Platform.MATH_LIBRARY_NAME).getFile().getPath();
    DoubleMatrix y = ui(() -> {
      AllAction.NEW_FILE.run();
      // ブロックより後に置いた Clock からも入力の大きさが決まる
      final BlockModel system = addBlock("continuous_native_static_system", "libraryFile", library, "outputEquation", "sincos"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      link(addBlock("sources_clock"), 0, system, 0); //$NON-NLS-1$
      link(system, 0, addBlock("sinks_variable"), 0); //$NON-NLS-1$
      return (DoubleMatrix) simulate("y"); //$NON-NLS-1$
    });
    // Row 1 of y holds the times and row 2 the block outputs, as the loop below reads them; the
    // last time must be 10.0.
    assertEquals(10.0, y.getDoubleElement(1, y.getColumnSize()), 1e-9);
    for (int j = 1; j <= y.getColumnSize(); j++) {
      // Every column is checked, so a single wrong sample anywhere in the run fails the test.
      assertEquals(Math.sin(y.getDoubleElement(1, j)), y.getDoubleElement(2, j), 1e-12);
    }
  }
}

/*
 * Simulates the closed loop k/(s+k) with k = 2 driven by a step starting at time 1. It checks the
 * matrix the variable sink leaves as y: time in row 1 and output in row 2.
 */
package org.obvotec.jamox.action.simulation;

import static org.junit.Assert.assertEquals;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.simulate;
import static org.obvotec.jamox.JamoxTestApp.ui;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * ブロック線図のシミュレーションが、シンクの変数としてワークスペースに応答を残すことを確かめます。
 */
public class SimulationRunHelperTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  /**
   * 時刻1のステップに対する閉ループ k/(s+k) の応答は 1-exp(-k(t-1))。kはワークスペースの変数で与えます。
   */
  @Test(timeout = 60000)
  public void feedbackStepResponseGoesToTheWorkspace() throws Exception {
    DoubleMatrix y = ui(() -> {
      MMEngine.eval("k = 2;"); //$NON-NLS-1$
      feedback("sources_step", "sinks_variable", "k"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return (DoubleMatrix) simulate("y"); //$NON-NLS-1$
    });
    assertEquals(2, y.getRowSize());
    // The run must end at t = 10, read from the time in the last column.
    assertEquals(10.0, y.getDoubleElement(1, y.getColumnSize()), 1e-9);
    for (int j = 1; j <= y.getColumnSize(); j++) {
      double t = y.getDoubleElement(1, j);
      // Before t = 1 the output is 0. At t = 2, for example, the expected value is 1 - exp(-2) ≈
      // 0.865, checked within 1e-3.
      assertEquals("t=" + t, t < 1 ? 0 : 1 - Math.exp(-2 * (t - 1)), y.getDoubleElement(2, j), 1e-3); //$NON-NLS-1$
    }
  }
}

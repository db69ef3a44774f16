/*
 * Checks SigmaPlotAction.getSingularValues on a first-order system and on a static gain. The
 * expected values are in decibels and are compared within 1e-9.
 */
package org.obvotec.jamox.action.linearSystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * {@link SigmaPlotAction}の特異値計算を確かめます。
 */
public class SigmaPlotActionTest {

  /**
   * 1/(s+1)のω=1での特異値は-3.01dB、静的ゲイン[[3,0],[4,5]]の特異値は√45と√5です。
   */
  @Test
  public void testSingularValues() {
    // A = -1, B = C = 1 and D = 0 describe 1/(s+1). At ω = 1 its gain is 1/√2, which is
    // 20·log10(1/√2) = -10·log10(2) ≈ -3.01 dB.
    DoubleMatrix one = new DoubleMatrix(new double[][] {{1}});
    double[][] firstOrder = SigmaPlotAction.getSingularValues(
        DoubleLinearSystemFactory.createLinearSystem(one.multiply(-1), one, one, new DoubleMatrix(1, 1)), 0, new double[] {1});
    assertEquals(-10 * Math.log10(2), firstOrder[0][0], 1.0E-9);

    // A system with no states and D = [[3,0],[4,5]]. Since DᵀD = [[25,20],[20,25]] has eigenvalues
    // 45 and 5, the expected entries are 10·log10 of each.
    double[][] gain = SigmaPlotAction.getSingularValues(DoubleLinearSystemFactory.createLinearSystem(new DoubleMatrix(0, 0),
        new DoubleMatrix(0, 2), new DoubleMatrix(2, 0), new DoubleMatrix(new double[][] {{3, 0}, {4, 5}})), 0.1, new double[] {1});
    assertEquals(10 * Math.log10(45), gain[0][0], 1.0E-9);
    assertEquals(10 * Math.log10(5), gain[1][0], 1.0E-9);
  }
}

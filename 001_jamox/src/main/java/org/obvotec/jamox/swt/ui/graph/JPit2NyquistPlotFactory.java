/*
 * Builds the Nyquist line models for each input/output pair of a linear system, keyed by
 * SystemInputOutputKey(input, output) with both indices starting at 1. Pairs with a zero transfer
 * function are skipped. Proper systems get a state-space line per pair, reduced by simplify; other
 * systems get a line built from the transfer function itself. The TreeMap result keeps the keys in
 * sorted order.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.Map;
import java.util.TreeMap;

import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.LinearExpressionModel;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * ナイキスト線図用のモデルを生成するクラス。
 * 
 */
public class JPit2NyquistPlotFactory {

  /**
   * システムに対するn,mの関係線を生成します。<br>
   * @param system システム
   * @param samplingInterval サンプリング間隔
   * @return モデル
   */
  public Map<SystemInputOutputKey, ExpressionModel> createLines(DoubleLinearSystem system, double samplingInterval) {
    Map<SystemInputOutputKey, ExpressionModel> lines = new TreeMap<SystemInputOutputKey, ExpressionModel>();
    DoubleRationalPolynomialMatrix transferFunctionMatrix = system.getTransferFunctionMatrix();
    DoubleMatrix aMatrix = system.getA();
    DoubleMatrix bMatrix = system.getB();
    DoubleMatrix cMatrix = system.getC();
    DoubleMatrix dMatrix = system.getD();
    /* 入出力間のモデルを追加します。 */
    for (int i = 1; i <= system.getInputSize(); i++) {
      for (int j = 1; j <= system.getOutputSize(); j++) {
        SystemInputOutputKey key = new SystemInputOutputKey(i, j);
        // The transfer matrix is indexed (output, input), so input i and output j read element (j,
        // i).
        DoubleRationalPolynomial transferFunction = transferFunctionMatrix.getElement(j, i);
        if (transferFunction.isZero()) {
          continue;
        }

        ExpressionModel line;
        if (system.isProper()) {
          double epsilon = 1.0E-10;
          // The single-input, single-output subsystem uses the full A, column i of B, row j of C
          // and the (j, i) entry of D, and is then simplified with tolerance 1e-10.
          DoubleLinearSystem subsystem = DoubleLinearSystemFactory.createLinearSystem(aMatrix, bMatrix.getColumnVector(i), cMatrix.getRowVector(j),
              dMatrix.getSubMatrix(j, j, i, i)).simplify(epsilon);
          // A subsystem left with no states and a zero D has nothing to draw, so it is skipped in
          // the same way as a zero transfer function.
          if (subsystem.getStateSize() == 0 && subsystem.getD().isZero()) {
            continue;
          }

          line = new LinearExpressionModel(subsystem, key);
        } else {
          line = new LinearExpressionModel(DoubleLinearSystemFactory.createLinearSystem(transferFunction), key);
        }

        lines.put(key, line);
      }
    }
    return lines;
  }
}

/*
 * Reports whether the linear system built from the analysed link is controllable. It stacks B, AB
 * and so on into the controllability matrix, finds that matrix's rank by Gaussian elimination with
 * a tolerance read from the preferences, and prints the rank against the state count n. The two
 * static helpers are package-private and do not touch the UI.
 */
package org.obvotec.jamox.action.linearSystem;

import java.text.MessageFormat;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * 線形システムの可制御性をコンソールに出力するアクション
 * <p>
 * 可制御行列 [B AB … A<sup>n-1</sup>B] の階数が状態の数 n に等しいとき可制御です。
 * </p>
 */
public class PrintControllabilityAction extends LinkAnalisysAction {

  /**
   * @param text タイトル
   */
  public PrintControllabilityAction(String text) {
    super(text, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void execute() {
    try {
      super.execute();
      final SystemBuilderOption option = new SystemBuilderOption();
      option.setRequiringLinearSystem(true);
      final DoubleLinearSystem system = new DoubleSystemBuilder(getAdjacencyStringMatrix(), option).getLinearSystem(true);
      final DoubleMatrix a = system.getA();
      final int n = a.getRowSize();
      // With no states both rank and n are 0, so an empty system is reported under the first
      // message key. A tolerance preference that is not a number ends in the catch below.
      final int rank = n == 0 ? 0 : rank(controllabilityMatrix(a, system.getB()), Double.parseDouble(JamoxPreferences.getTolerance()));
      final String key = rank == n ? "PrintControllabilityAction.0" : "PrintControllabilityAction.1"; //$NON-NLS-1$ //$NON-NLS-2$
      Operations.OUTPUT_CONSOLE.exec(MessageFormat.format(Messages.getString(key), rank, n));
    } catch (Exception e) {
      MsgUtil.showException(e);
    }
  }

  /**
   * 可制御行列 [B AB … A<sup>n-1</sup>B] を求めます。
   * 
   * @param a 行列A
   * @param b 行列B
   * @return 可制御行列
   */
  static double[][] controllabilityMatrix(DoubleMatrix a, DoubleMatrix b) {
    final int n = a.getRowSize();
    final int m = b.getColumnSize();
    // Block k fills columns k*m through k*m+m-1. For example, n=2 and m=1 give a 2x2 matrix [b,
    // Ab]. DoubleMatrix indices are 1-based, hence the shifts.
    final double[][] result = new double[n][n * m];
    DoubleMatrix block = b;
    for (int k = 0; k < n; k++) {
      for (int i = 1; i <= n; i++) {
        for (int j = 1; j <= m; j++) {
          result[i - 1][k * m + j - 1] = block.getElement(i, j).doubleValue();
        }
      }
      // Each pass multiplies the previous block by A, so block k holds A^k B.
      block = a.multiply(block);
    }
    return result;
  }

  /**
   * 部分ピボット選択付きのガウスの消去法で行列の階数を求めます。
   * 
   * @param matrix 行列（書き換えられます）
   * @param tolerance 零とみなす絶対値
   * @return 階数
   */
  static int rank(double[][] matrix, double tolerance) {
    int rank = 0;
    final int columns = matrix.length == 0 ? 0 : matrix[0].length;
    // Each column either yields a pivot row, which raises rank, or is skipped. The loop ends when
    // the columns run out or every row has become a pivot row.
    for (int column = 0; column < columns && rank < matrix.length; column++) {
      int pivot = rank;
      for (int i = rank + 1; i < matrix.length; i++) {
        if (Math.abs(matrix[i][column]) > Math.abs(matrix[pivot][column])) {
          pivot = i;
        }
      }
      // A column whose largest remaining entry is within the tolerance counts as zero and adds no
      // rank. For example, a tolerance of 1e-9 treats 1e-12 as zero.
      if (Math.abs(matrix[pivot][column]) <= tolerance) {
        continue;
      }
      // The pivot row is swapped into position rank, and the entries below it in this column are
      // then eliminated.
      final double[] row = matrix[pivot];
      matrix[pivot] = matrix[rank];
      matrix[rank] = row;
      for (int i = rank + 1; i < matrix.length; i++) {
        final double factor = matrix[i][column] / row[column];
        for (int j = column; j < columns; j++) {
          matrix[i][j] -= factor * row[j];
        }
      }
      rank++;
    }
    return rank;
  }
}

/*
 * Static helpers for the graph windows. They choose a composite style from the plot's type, place
 * one shell beside another, and check whether a transfer function's degrees fit a model type.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

public class GraphUtil {

  /**
   * グラフを置くCompositeのスタイルを返します。GTK3ではEMBEDDEDの中のSWTウィジェットが描画されないため、Swingのグラフのときだけ EMBEDDED にします。
   * @param plot グラフ
   * @return スタイル
   */
  static int embeddedStyle(Object plot) {
    return plot instanceof SwingGraph ? SWT.EMBEDDED : SWT.NONE;
  }

  /**
   * 基準シェルの右隣に、下端をそろえてシェルを配置します。
   * @param baseShell 基準シェル
   * @param shell 配置するシェル
   */
  static void setWindowLocationToSide(Shell baseShell, Shell shell) {
    Rectangle base = baseShell.getBounds();
    // Worked example: a base shell at x 100, y 50, 800 wide and 600 high, with a 400-high shell,
    // gives the location (900, 250), so both bottom edges sit at 650.
    int x = base.x + base.width;
    int y = base.y + base.height - shell.getBounds().height;
    shell.setLocation(x, y);
  }

  /**
   * Compares only the numerator and denominator degrees, never the coefficients. Several types
   * share a shape: PHASE_LEAD, PHASE_LAG, PI and PD all need degree 1 over degree 1, and any type
   * not listed returns false.
   */
  public static boolean isEditable(DoubleRationalPolynomial transferFunction, ModifiableModelType type) {
    switch (type) {
      case FIRST_ORDER:
        return transferFunction.getNumeratorDegree() == 0 && transferFunction.getDenominatorDegree() == 1;
      case SECOND_ORDER:
        return transferFunction.getNumeratorDegree() == 0 && transferFunction.getDenominatorDegree() == 2;
      case PHASE_LEAD:
        return transferFunction.getNumeratorDegree() == 1 && transferFunction.getDenominatorDegree() == 1;
      case PHASE_LAG:
        return transferFunction.getNumeratorDegree() == 1 && transferFunction.getDenominatorDegree() == 1;
      case PROPORTION:
        return transferFunction.getNumeratorDegree() == 0 && transferFunction.getDenominatorDegree() == 0;
      case PID:
        return transferFunction.getNumeratorDegree() == 2 && transferFunction.getDenominatorDegree() == 2;
      case PI:
        return transferFunction.getNumeratorDegree() == 1 && transferFunction.getDenominatorDegree() == 1;
      case PD:
        return transferFunction.getNumeratorDegree() == 1 && transferFunction.getDenominatorDegree() == 1;
      case PHASE_LEAD_SQUARE:
        return transferFunction.getNumeratorDegree() == 2 && transferFunction.getDenominatorDegree() == 2;
      case FIRST_STEP:
        return transferFunction.getNumeratorDegree() == 0 && transferFunction.getDenominatorDegree() == 1;
      case SECOND_STEP:
        return transferFunction.getNumeratorDegree() == 0 && transferFunction.getDenominatorDegree() == 2;
      default:
        return false;
    }
  }
}

package org.obvotec.jamox.action.linearSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * ブロック線図の線形解析(伝達関数、状態空間モデル、極、ボード線図、ナイキスト線図)を確かめます。
 */
public class LinearAnalysisTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  private static boolean opensWindow(AbstractAction action) {
    final int before = Display.getCurrent().getShells().length;
    action.run();
    final Shell[] all = Display.getCurrent().getShells();
    for (int i = before; i < all.length; i++) {
      if (!all[i].isDisposed()) {
        all[i].close();
      }
    }
    return all.length > before;
  }

  /**
   * 入力 → Σ → 3/s → 出力 の負帰還は 3/(s+3): 極は-3、状態空間は A=-3, B*C=3, D=0。線図は新しいウィンドウに開きます。
   */
  @Test(timeout = 60000)
  public void feedbackDiagramGivesTheClosedLoopModels() throws Exception {
    final boolean tf = JamoxPreferences.getIsTransferFunctionVariable();
    final boolean ss = JamoxPreferences.getIsStateSpaceVariable();
    JamoxPreferences.setIsTransferFunctionVariable(true);
    JamoxPreferences.setIsStateSpaceVariable(true);
    try {
      ui(() -> {
        feedback("sources_input", "sinks_output", "3"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        AllAction.GET_TRANSFER_FUNCTION.run();
        AllAction.GET_NUMERICAL_STATE_SPACE_MODEL.run();
        assertTrue(opensWindow(AllAction.SHOW_BODE_PLOT));
        assertTrue(opensWindow(AllAction.SHOW_NYQUIST_PLOT));
        return null;
      });

      DoubleRationalPolynomial g = (DoubleRationalPolynomial) MMEngine.get(JamoxPreferences.getMatrixG());
      DoubleComplexMatrix poles = g.getDenominator().roots();
      assertEquals(1, poles.getRowSize() * poles.getColumnSize());
      assertEquals(-3, poles.getElement(1, 1).getRealPart(), 1e-9);
      assertEquals(1, g.getNumerator().evaluate(0) / g.getDenominator().evaluate(0), 1e-9);

      DoubleMatrix a = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixA());
      DoubleMatrix b = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixB());
      DoubleMatrix c = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixC());
      assertEquals(-3, a.getDoubleElement(1, 1), 1e-9);
      assertEquals(3, b.getDoubleElement(1, 1) * c.getDoubleElement(1, 1), 1e-9);
      assertEquals(0, ((DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixD())).getDoubleElement(1, 1), 1e-9);
    } finally {
      JamoxPreferences.setIsTransferFunctionVariable(tf);
      JamoxPreferences.setIsStateSpaceVariable(ss);
    }
  }
}

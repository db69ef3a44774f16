/*
 * Checks the linear analysis actions on small feedback diagrams built with the test harness. It
 * covers transfer function and state-space results stored as workspace variables, plot windows
 * that must open, and the symbolic and numeric models a DoubleSystemBuilder derives from a
 * diagram's adjacency string matrix. Diagram building runs on the UI thread through ui, while
 * workspace values and builders are examined afterwards on the test thread. One application is
 * launched for the class and exited after all tests.
 */
package org.obvotec.jamox.action.linearSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.addBlock;
import static org.obvotec.jamox.JamoxTestApp.feedback;
import static org.obvotec.jamox.JamoxTestApp.link;
import static org.obvotec.jamox.JamoxTestApp.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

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

  /**
   * Must run on the UI thread because it uses Display.getCurrent. Shells from index before onward
   * are taken as the ones the action opened. Each of them still open is closed, and the result
   * says whether the shell count grew.
   */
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
    // Both preferences are turned on so the actions store their results as workspace variables.
    // finally restores the previous values so other tests see the settings unchanged.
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

      // With gain 3, the closed loop 3/(s+3) has the single pole -3 and a static gain of
      // numerator(0)/denominator(0) = 3/3 = 1.
      DoubleRationalPolynomial g = (DoubleRationalPolynomial) MMEngine.get(JamoxPreferences.getMatrixG());
      DoubleComplexMatrix poles = g.getDenominator().roots();
      assertEquals(1, poles.getRowSize() * poles.getColumnSize());
      assertEquals(-3, poles.getElement(1, 1).getRealPart(), 1e-9);
      assertEquals(1, g.getNumerator().evaluate(0) / g.getDenominator().evaluate(0), 1e-9);

      DoubleMatrix a = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixA());
      DoubleMatrix b = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixB());
      DoubleMatrix c = (DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixC());
      // Only the product B*C is checked, so any split of 3 between B and C passes. A = -3 and D =
      // 0 match 3/(s+3).
      assertEquals(-3, a.getDoubleElement(1, 1), 1e-9);
      assertEquals(3, b.getDoubleElement(1, 1) * c.getDoubleElement(1, 1), 1e-9);
      assertEquals(0, ((DoubleMatrix) MMEngine.get(JamoxPreferences.getMatrixD())).getDoubleElement(1, 1), 1e-9);
    } finally {
      JamoxPreferences.setIsTransferFunctionVariable(tf);
      JamoxPreferences.setIsStateSpaceVariable(ss);
    }
  }

  /**
   * 入力 → Σ(+-) → ゲインK → G=1/(s+1) → 分岐 → 出力 と分岐 → Σ の線図のビルダーを作ります。
   * @param variable ゲインKと伝達関数Gを記号で表すかどうか
   * @param option ビルダーのオプション
   * @return ビルダー
   */
  private static DoubleSystemBuilder loop(String variable, SystemBuilderOption option) throws Exception {
    // Chains input, sum, K, G, branch point and output on their first ports, then returns the
    // branch point's second output to the sum's second input. K and G carry tags, and their
    // isVariable flag is the string variable, which decides whether they appear as symbols.
    return ui(() -> {
      AllAction.NEW_FILE.run();
      final BlockModel[] b = {addBlock("sources_input"), addBlock("math_sum"), //$NON-NLS-1$ //$NON-NLS-2$
          addBlock("math_constant_scalar", "value", "2", "tag", "K", "isVariable", variable), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
          addBlock("continuous_transfer_function", "numerator", "1", "denominator", "s+1", "tag", "G", "isVariable", variable), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
          addBlock("math_branch_point"), addBlock("sinks_output")}; //$NON-NLS-1$ //$NON-NLS-2$
      for (int i = 0; i < 5; i++) {
        link(b[i], 0, b[i + 1], 0);
      }
      link(b[4], 1, b[1], 1);
      // The builder is made on the UI thread from the active diagram's adjacency string matrix and
      // is then used on the test thread.
      return new DoubleSystemBuilder(Jamox.getInstance().getUI().getActiveSystemData().getAdjacencyStringMatrix(), option);
    });
  }

  /**
   * 記号の伝達関数は (入力1, 出力1) = G (1 + K G)^-1 K です。
   */
  @Test(timeout = 60000)
  public void symbolicTransferFunctionIsTheClosedLoopOfTheSymbols() throws Exception {
    final SystemBuilderOption option = new SystemBuilderOption();
    // With primitive expressions required, the input 1 to output 1 entry is written with the tag
    // names K and G.
    option.setRequiringPrimitiveExpression(true);
    final String text = loop("true", option).getSymbolicTransferFunction(true).getAdjacencyConstantMatrixAsString(); //$NON-NLS-1$
    assertEquals("(1, 1) = G*inv(1 + K*G)*K", text.trim()); //$NON-NLS-1$
  }

  /**
   * 記号の状態空間モデルは A = AG - BG K (1 + DG K)^-1 CG などで、記号でなければ数値の A=-3, B=2, C=1, D=0 です。
   */
  @Test(timeout = 60000)
  public void symbolicStateSpaceIsWrittenWithTheBlocksSymbols() throws Exception {
    final String symbolic = loop("true", new SystemBuilderOption()).getLinearSystemWithExpression(true, new ExpressionProcessor()) //$NON-NLS-1$
        .getSymbolicStateSpaceRepresentation(true);
    // Line separators are normalized to \n so the expected text holds on any platform.
    // Numerically, K = 2 and G = 1/(s+1) give A = -1 - 1·2·1 = -3, B = 1·2 = 2, C = 1 and D = 0.
    assertEquals("A = AG - BG*inv(1 + K*DG)*K*CG\nB = BG*inv(1 + K*DG)*K\nC = CG - DG*inv(1 + K*DG)*K*CG\nD = DG*inv(1 + K*DG)*K\n", //$NON-NLS-1$
        symbolic.replace(System.lineSeparator(), "\n")); //$NON-NLS-1$
    final String numeric = loop("false", new SystemBuilderOption()).getLinearSystemWithExpression(true, new ExpressionProcessor()) //$NON-NLS-1$
        .getSymbolicStateSpaceRepresentation(true);
    assertEquals("A = -3\nB = 2\nC = 1\nD = 0\n", numeric.replace(System.lineSeparator(), "\n")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * 比例ブロックのゲインがMaTXの式(2*3)でも、比例要素のボード線図が開くこと。
   */
  @Test(timeout = 60000)
  public void proportionBodePlotOpensForAnExpressionGain() throws Exception {
    assertTrue(ui(() -> {
      AllAction.NEW_FILE.run();
      // The constant block with value 2*3 is the only selected block when the proportion Bode plot
      // action runs.
      addBlock("math_constant_scalar", "value", "2*3").getFigure().setSelected(true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return opensWindow(AllAction.EDIT_BODE_PLOT_OF_PROPORTION);
    }));
  }
}

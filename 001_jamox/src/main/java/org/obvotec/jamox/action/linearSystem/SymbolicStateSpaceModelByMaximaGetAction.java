/*
 * Produces a symbolic state-space model through MaximaExpressionProcessor and prints it to the
 * console under a localized header. execute raises the static requiring-ABCD flag of
 * ConstantSystem and DoubleConstantSystem, runs the inherited execute, and then raises the flags
 * again. It builds a DoubleLinearSystem from the inherited adjacency string matrix with only the
 * linear-system option set. Numbers are formatted with the real-number preference. The flags are
 * lowered once the model exists and again in finally, so every exit leaves them false.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.rpn.ReversePolishNotationProcessor;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;
import org.obvotec.tool.control.system.rpn.MaximaExpressionProcessor;

/**
 * Maxima形式による，状態空間モデルを求めるアクション
 */
public class SymbolicStateSpaceModelByMaximaGetAction extends LinkAnalisysAction {
  /**
   * @param text
   * @param path
   */
  public SymbolicStateSpaceModelByMaximaGetAction(String text, String path) {
    super(text, path);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void execute() {
    JamoxLogger.info(Messages.getString("SymbolicStateSpaceModelByMaximaGetAction.0"));
    try {
      ConstantSystem.setRequiringABCD(true);
      DoubleConstantSystem.setRequiringABCD(true);

      // The inherited analysis runs first, with the flags true, and the matrix is read from it
      // afterwards.
      super.execute();

      // Raised again after the inherited step, so the build runs with them true whatever that step
      // left behind.
      ConstantSystem.setRequiringABCD(true);
      DoubleConstantSystem.setRequiringABCD(true);

      ReversePolishNotationProcessor<DoubleNumber, DoubleMatrix> rpnProcessor = new MaximaExpressionProcessor();
      rpnProcessor.setFormat(JamoxPreferences.getRealFormat());

      DoubleAdjacencyStringMatrix matrix = getAdjacencyStringMatrix();

      SystemBuilderOption option = new SystemBuilderOption();
      option.setRequiringLinearSystem(true);
      DoubleSystemBuilder builder = new DoubleSystemBuilder(matrix, option);

      // Passes false here, as the whole-system action does; the other state-space actions in this
      // package pass true.
      DoubleLinearSystem system = builder.getLinearSystemWithExpression(false, rpnProcessor);

      ConstantSystem.setRequiringABCD(false);
      DoubleConstantSystem.setRequiringABCD(false);

      String stringMatrix = Messages.getString("StateSpaceModelGetAction.1") + System.getProperty("line.separator") + system.getSymbolicStateSpaceRepresentation(true); //$NON-NLS-1$

      Operations.OUTPUT_CONSOLE.exec(stringMatrix);
    } catch (Exception exception) {
      // Every exception ends here and is shown to the user; the finally block still resets both
      // flags.
      MsgUtil.showException(exception);
    } finally {
      ConstantSystem.setRequiringABCD(false);
      DoubleConstantSystem.setRequiringABCD(false);
    }
  }
}

/*
 * Computes the symbolic transfer function of the active block system and prints it to the console
 * as an adjacency constant matrix. Unlike the state-space actions, it skips the inherited execute.
 * Instead it reads the adjacency string matrix straight from the active block system and asks
 * DoubleSystemBuilder for the transfer function. The static requiring-ABCD flags are raised at the
 * start and cleared in finally.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.tool.control.system.DoubleAdjacencyConstantMatrix;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * 伝達関数を求めるアクション
 */
public class SymbolicTransferFunctionGetAction extends LinkAnalisysAction {
  /**
   * @param text
   * @param path
   */
  public SymbolicTransferFunctionGetAction(String text, String path) {
    super(text, path);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void execute() {
    // Raised before logging and before the try; the finally below lowers them on every path
    // through the try.
    ConstantSystem.setRequiringABCD(true);
    DoubleConstantSystem.setRequiringABCD(true);

    JamoxLogger.info(Messages.getString("TransferFunctionGetAction.0"));
    try {
      // Reads the matrix from the active block system directly instead of from the inherited
      // analysis.
      DoubleAdjacencyStringMatrix matrix = this.getActiveBlockSystem().getAdjacencyStringMatrix();
      SystemBuilderOption option = new SystemBuilderOption();
      option.setRequiringLinearSystem(true);
      // Constant edges are not all contracted, and primitive expressions are requested for the
      // transfer function.
      option.setContractingAllConstantEdges(false);
      option.setRequiringPrimitiveExpression(true);

      DoubleSystemBuilder builder = new DoubleSystemBuilder(matrix, option);
      // The result is an adjacency constant matrix, not a linear system, so it is printed with its
      // own string form.
      DoubleAdjacencyConstantMatrix system = builder.getSymbolicTransferFunction(true);

      String stringMatrix = Messages.getString("TransferFunctionGetAction.1") + System.getProperty("line.separator") + system.getAdjacencyConstantMatrixAsString(); //$NON-NLS-1$

      Operations.OUTPUT_CONSOLE.exec(stringMatrix);
    } catch (Exception exception) {
      // Any failure is reported to the user and the flags are still reset.
      MsgUtil.showException(exception);
    } finally {
      ConstantSystem.setRequiringABCD(false);
      DoubleConstantSystem.setRequiringABCD(false);
    }
  }
}

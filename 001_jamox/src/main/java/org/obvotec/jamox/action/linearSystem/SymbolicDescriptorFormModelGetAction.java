/*
 * Prints a symbolic descriptor-form state-space model of the analysed link to the console. The
 * ABCD flags on ConstantSystem and DoubleConstantSystem are static and shared. They are turned on
 * around the inherited analysis and the system build, and reset to false in the finally block even
 * when something throws.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.rpn.ReversePolishNotationProcessor;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * 約分を行って，ディスクリプタ形式のモデルを求めるアクション
 */
public class SymbolicDescriptorFormModelGetAction extends LinkAnalisysAction {
  /**
   * @param text
   * @param path
   */
  public SymbolicDescriptorFormModelGetAction(String text, String path) {
    super(text, path);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void execute() {
    // The log line uses a message key named after StateSpaceModelGetAction from this package's
    // bundle.
    JamoxLogger.info(Messages.getString("StateSpaceModelGetAction.2"));
    try {
      ConstantSystem.setRequiringABCD(true);
      DoubleConstantSystem.setRequiringABCD(true);

      super.execute();

      // Setting the flags again after super.execute() keeps them true for the build below,
      // whatever state the inherited step left them in.
      ConstantSystem.setRequiringABCD(true);
      DoubleConstantSystem.setRequiringABCD(true);

      ReversePolishNotationProcessor<DoubleNumber, DoubleMatrix> rpnProcessor = new ExpressionProcessor();
      // Numbers in the symbolic output follow the real-number format from the preferences.
      rpnProcessor.setFormat(JamoxPreferences.getRealFormat());

      DoubleAdjacencyStringMatrix matrix = getAdjacencyStringMatrix();

      SystemBuilderOption option = new SystemBuilderOption();
      option.setRequiringLinearSystem(true);
      option.setRequiringDescriptor(true);
      DoubleSystemBuilder builder = new DoubleSystemBuilder(matrix, option);

      DoubleLinearSystem system = builder.getLinearSystemWithExpression(true, rpnProcessor);

      // The flags are cleared as soon as the build is done, and the finally block repeats this on
      // the failure path.
      ConstantSystem.setRequiringABCD(false);
      DoubleConstantSystem.setRequiringABCD(false);

      // The heading and the matrices are joined with the platform line separator.
      String stringMatrix = Messages.getString("SymbolicDescriptorFormModelGetAction.1") + System.getProperty("line.separator") + system.getSymbolicStateSpaceRepresentation(true); //$NON-NLS-1$

      Operations.OUTPUT_CONSOLE.exec(stringMatrix);
    } catch (Exception exception) {
      MsgUtil.showException(exception);
    } finally {
      ConstantSystem.setRequiringABCD(false);
      DoubleConstantSystem.setRequiringABCD(false);
    }
  }
}

/*
 * Derives a state-space numerical model of the current linear system, prints it, and can also
 * export its matrices. It runs the inherited execute step and reads the inherited adjacency string
 * matrix. It then builds a linear system with only the linear-system option set, and simplifies it
 * with the tolerance set in preferences. The formatted text goes to the output console under the
 * StateSpaceModelGetAction message keys. When the state-space-variable preference is on, A, B, C
 * and D go into MMEngine under names taken from preferences. Exceptions are shown through MsgUtil.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * 線形システムから状態空間形式の数値モデルを得るAction
 */
public class NumericalStateSpaceModelGetAction extends LinkAnalisysAction {

	/**
	 * {@link NumericalStateSpaceModelGetAction}を生成します。
	 */
	public NumericalStateSpaceModelGetAction(String text, String imageFilePath) {
		super(text, imageFilePath);
	}

	@Override
	protected void execute() {
		JamoxLogger.info(Messages.getString("StateSpaceModelGetAction.0")); //$NON-NLS-1$
		try {
			// The inherited step runs first, and any exception from it skips all remaining steps.
			super.execute();
			final DoubleAdjacencyStringMatrix adjacencyStringMatrix = getAdjacencyStringMatrix();
			final SystemBuilderOption option = new SystemBuilderOption();
			// Only the linear-system requirement is set here, so no E matrix is asked for. This is
			// why only four matrices are exported below.
			option.setRequiringLinearSystem(true);

			final DoubleSystemBuilder builder = new DoubleSystemBuilder(adjacencyStringMatrix, option);
			final DoubleLinearSystem system = builder.getLinearSystem(true);
			// A tolerance preference that does not parse as a double throws here and ends in the
			// catch, with nothing printed.
			final double tolerance = Double.parseDouble(JamoxPreferences.getTolerance());
			final DoubleLinearSystem simSys = system.simplify(tolerance);
			simSys.setFormat(JamoxPreferences.getRealFormat());
			String str = Messages.getString("StateSpaceModelGetAction.1") //$NON-NLS-1$
					+ System.getProperty("line.separator") + simSys.getPrintingString(); //$NON-NLS-1$
			Operations.OUTPUT_CONSOLE.exec(str);
			// Export to MMEngine is skipped entirely when this preference is off.
			if (JamoxPreferences.getIsStateSpaceVariable()) {
				final DoubleMatrix A = simSys.getA();
				final DoubleMatrix B = simSys.getB();
				final DoubleMatrix C = simSys.getC();
				final DoubleMatrix D = simSys.getD();

				MMEngine.put(JamoxPreferences.getMatrixA(), A);
				MMEngine.put(JamoxPreferences.getMatrixB(), B);
				MMEngine.put(JamoxPreferences.getMatrixC(), C);
				MMEngine.put(JamoxPreferences.getMatrixD(), D);
			}
		} catch (final Exception e) {
			MsgUtil.showException(e);
		}
	}
}

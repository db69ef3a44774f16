/*
 * Computes the transfer function matrix of the active block diagram, prints it to the console and,
 * if the preference is on, stores it as a script variable. The diagram's adjacency string matrix
 * is given to DoubleSystemBuilder with a linear-system requirement, and the tolerance and number
 * format come from preferences. A single-input single-output result is printed and stored as its
 * one scalar element, any larger result as the whole matrix. Any exception along the way is shown
 * to the user and ends the action.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * システムの伝達関数を表示するアクションです．
 * 
 */
public class TransferFunctionGetAction extends AbstractAction {
	/**
	 * インスタンスを生成します．
	 * 
	 * @param name 名前
	 * @param path アイコンイメージのパス
	 */
	public TransferFunctionGetAction(String name, String path) {
		// Name and icon path go straight to the base action.
		super(name, path);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void execute() {
		JamoxLogger.info(Messages.getString("TransferFunctionGetAction.0")); //$NON-NLS-1$
		try {
			// 隣接行列の取得
			DoubleAdjacencyStringMatrix adjacencyMatrix = this.getActiveBlockSystem().getAdjacencyStringMatrix();

			SystemBuilderOption option = new SystemBuilderOption();
			// Requires the built system to be linear before a transfer function matrix is taken
			// from it.
			option.setRequiringLinearSystem(true);

			// 許容誤差の取得
			double tolerance = Double.parseDouble(JamoxPreferences.getTolerance());
			// システムの構築・線形システムの取得
			DoubleRationalPolynomialMatrix transferFunction = new DoubleSystemBuilder(adjacencyMatrix, option).getLinearSystem(true).getTransferFunctionMatrix(true,
			    tolerance);

			// 書式の変換
			transferFunction.setElementFormat(JamoxPreferences.getRealFormat());

			// 出力するテキスト
			String text;

			// シングルアプトプットかつシングルインプットならば
			boolean siso = transferFunction.getRowSize() == 1 && transferFunction.getColumnSize() == 1;
			// E.g. one input and one output give a 1x1 matrix, so siso is true; two outputs give
			// 2x1 and the matrix path is used.
			if (siso) {
				// Element (1, 1) is the only entry of a 1x1 matrix, so indices start at 1.
				text = Messages.getString("TransferFunctionGetAction.1") + System.getProperty("line.separator") + ((DoubleRationalPolynomial) transferFunction.getElement(1, 1)).getPrintingString(""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			// 複数の場合
			else {
				text = Messages.getString("TransferFunctionGetAction.2") + System.getProperty("line.separator") + transferFunction.getPrintingString(""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			// Printing happens before storing, so if storing throws, the text is already on the
			// console.
			Operations.OUTPUT_CONSOLE.exec(text);

			// 伝達関数の格納
			// 変数設定がonになっていれば
			if (JamoxPreferences.getIsTransferFunctionVariable()) {
				// シングルアプトプットかつシングルインプットならば
				if (siso) {
					// 格納
					MMEngine.put(JamoxPreferences.getMatrixG(), transferFunction.getElement(1, 1));
				}
				// 複数の場合
				else {
					// 格納
					MMEngine.put(JamoxPreferences.getMatrixG(), transferFunction);
				}
			}

		}
		catch (Exception e) {
			// Also catches a NumberFormatException when the tolerance preference is not a number,
			// and any failure while building the system.
			MsgUtil.showException(e);
		}
	}
}

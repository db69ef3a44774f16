/*
 * Asks the user whether to reset a block's initial state and, if they agree, replaces the
 * parameter's expression with a zero vector of the given size and re-evaluates it.
 * correctInitialState shows a yes/no prompt through the application messenger. On yes it builds
 * the text with createInitialStateExpression, sets it on the parameter, calls update and reads the
 * value back. On no it returns the incoming matrix and leaves the parameter untouched.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.model.parameter.InvalidParameterFormatException;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.ui.Messenger;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 連続系のインスタンスに設定することのできる初期状態を補正するクラス
 */
public class CorrectorOfInitialState {

	/**
	 * 初期状態を補正します．
	 * @param initialStateParameter 補正したい初期状態を持つパラメータ
	 * @param initialStateValue 補正したい初期状態値
	 * @param stateSize 状態変数の数
	 * @return 補正された初期状態値
	 */
	public static DoubleMatrix correctInitialState(Parameter<?> initialStateParameter, DoubleMatrix initialStateValue, int stateSize) {
		// 利用者への確認メッセージを生成．
		final Messenger messenger = Jamox.getInstance().getUI().getMessenger();
		final int yesOrNo = messenger.showYesNo(Messages.getString("BLContinuousTransferFunction.0"));

		// 2 は「いいえ」の応答
		if (yesOrNo == 2) {
			return initialStateValue;
		}

		final String initialStateExpression = createInitialStateExpression(stateSize);
		// The expression must be set before update, because update evaluates whatever text the
		// parameter holds.
		initialStateParameter.setExpression(initialStateExpression);
		try {
			initialStateParameter.update();
		} catch (final InvalidParameterFormatException e) {
			// The checked format exception is rethrown unchecked, so this method declares nothing
			// and callers see any failure as a RuntimeException.
			throw new RuntimeException("#adjustInitialState() did'nt performed properly or type of the parameter \"initialStateParameter\" was invalid..", e);
		}
		// The cast requires the parameter to evaluate to a DoubleMatrix; any other value type
		// raises ClassCastException.
		return (DoubleMatrix) initialStateParameter.getValue();
	}

	/**
	 * 初期状態を表す"[0 0]'"文字列を生成します．
	 * @param size 行列の大きさ
	 * @return 初期状態ベクトルを表す行列文字列
	 */
	private static String createInitialStateExpression(int size) {
		// For size 3 the result is "[0 0 0]'", and a size of zero or less skips the loop and
		// yields "[]'".
		final StringBuilder initialMatrixWriter = new StringBuilder("[");

		for (int i = 0; i < size; i++) {
			// A space goes only between zeros, never before the first one.
			if (i != 0) {
				initialMatrixWriter.append(" ");
			}
			initialMatrixWriter.append("0");
		}
		initialMatrixWriter.append("]'");

		return initialMatrixWriter.toString();
	}
}

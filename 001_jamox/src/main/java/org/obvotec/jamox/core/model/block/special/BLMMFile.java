/*
 * A single-input single-output block whose behaviour is read from an MM file through
 * MM2ControlSystem. It registers eight parameters: the file name, the input, output and state
 * sizes, an initial-state matrix and three boolean flags. These flags mark a dynamic system,
 * required input and direct feedthrough. updateSystem reads each evaluated value, gets a
 * DoubleSystemBuilder from MM2ControlSystem, sets its initial state and installs it as the block's
 * control system. A FileNotFoundException is reported as InvalidElementStateException with a
 * bundle message.
 */
package org.obvotec.jamox.core.model.block.special;

import java.io.FileNotFoundException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.core.util.MM2ControlSystem;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * 状態方程式に従うﾌﾞﾛｯｸ。
 */
public class BLMMFile extends SISOBlock {
	/** ﾌｧｲﾙ名ﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey FILE_NAME = ParameterKey.MM_FILE_NAME;

	/** 入力ｻｲｽﾞﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;

	/** 出力ｻｲｽﾞﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;

	/** 状態量ｻｲｽﾞﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey STATE_SIZE = ParameterKey.STATE_SIZE;

	/** 初期状態ﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;

	/** 動的系であるか否かを表すﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey DYNAMIC_SYSTEM = ParameterKey.IS_DYNAMIC_SYSTEM;

	/** 入力が必要であるか否かを表すﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey INPUT_REQUIRED = ParameterKey.IS_INPUT_REQUIRED;

	/** 直達項を持つか否かを表すﾊﾟﾗﾒｰﾀのkey */
	private static final ParameterKey HAS_DIRECT_FEEDTHROUGH = ParameterKey.HAS_DIRECT_FEEDTHROUGH;

	/**
	 * インスタンスを生成します。
	 */
	public BLMMFile() {
		setHintsOfBlock(Messages.getString("BLMMFile.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	/**
	 * ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄを初期化します。
	 */
	@Override
	protected void initialize() {
		// Base parameters are registered first. The sizes use the natural-number pattern with
		// single-value editors, the initial state uses the real-matrix pattern, and the three
		// flags use the boolean pattern with combo-box editors.
		super.initialize();

		registerParameter(FILE_NAME, ParameterPatterns.MM_FILE, EditorType.FILEBLOWSE);
		registerParameter(INPUT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.MM_SINGLE);
		registerParameter(OUTPUT_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.MM_SINGLE);
		registerParameter(STATE_SIZE, ParameterPatterns.NATURAL_NUMBER, EditorType.MM_SINGLE);
		registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		registerParameter(DYNAMIC_SYSTEM, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(INPUT_REQUIRED, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_DIRECT_FEEDTHROUGH, ParameterPatterns.BOOLEAN, EditorType.COMBO);
	}

	/**
	 * ﾌﾞﾛｯｸｵﾌﾞｼﾞｪｸﾄのﾊﾟﾗﾒｰﾀの値を初期化します。
	 * 
	 * @throws ParameterFormatException ﾊﾟﾗﾒｰﾀの初期化に失敗した場合
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// The defaults describe one input, one output and one state, with the initial state [0]'
		// holding a single zero to match the state size of 1. All three flags start true, and the
		// file name starts empty.
		ParameterElements.setParameterExpression(this, FILE_NAME, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, STATE_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, DYNAMIC_SYSTEM, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INPUT_REQUIRED, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_DIRECT_FEEDTHROUGH, "true"); //$NON-NLS-1$
	}

	/**
	 * システムを更新します。
	 * 
	 * @throws InvalidElementStateException システム更新に失敗した場合
	 */
	@SuppressWarnings("boxing")
	@Override
	public void updateSystem() throws InvalidElementStateException {
		try {
			String mmFileName;
			int inputSize;
			int outputSize;
			int stateSize;
			boolean isDynamicSystem;
			boolean isInputRequired;
			boolean hasDirectPart;

			// getParameterValue returns evaluated values rather than expression text; the casts
			// expect the sizes as Integer, the flags as Boolean and the initial state as
			// DoubleMatrix.
			mmFileName = (String) ParameterElements.getParameterValue(this, FILE_NAME);
			inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
			outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
			stateSize = (Integer) ParameterElements.getParameterValue(this, STATE_SIZE);
			isDynamicSystem = (Boolean) ParameterElements.getParameterValue(this, DYNAMIC_SYSTEM);
			isInputRequired = (Boolean) ParameterElements.getParameterValue(this, INPUT_REQUIRED);
			hasDirectPart = (Boolean) ParameterElements.getParameterValue(this, HAS_DIRECT_FEEDTHROUGH);

			final DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);

			// Arguments go in the order they were read: file name, the input, output and state
			// sizes, then the dynamic, input-required and direct-feedthrough flags. With the
			// defaults that is (name, 1, 1, 1, true, true, true).
			final DoubleSystemBuilder cs = MM2ControlSystem.getControlSystem(mmFileName, inputSize, outputSize, stateSize,
					isDynamicSystem, isInputRequired, hasDirectPart);
			// The initial state is applied to the builder before setControlSystem installs it.
			cs.setInitialState(initialState);

			setControlSystem(cs);
		} catch (FileNotFoundException e1) {
			// Only the bundle message BLMMFile.15 is passed on; the FileNotFoundException itself
			// is not attached as a cause.
			throw new InvalidElementStateException(Messages.getString("BLMMFile.15")); //$NON-NLS-1$
		} catch (Throwable e) {
			// その他のエラーは無視する
		}
	}
}

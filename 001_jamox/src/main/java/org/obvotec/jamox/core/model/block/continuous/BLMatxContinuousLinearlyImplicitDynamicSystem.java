/*
 * A simulation block for a continuous-time system whose model is written as text in small code
 * snippets: a left-hand matrix M, a state equation, an output equation and a Jacobian. initialize,
 * setDefaultParameter and setParameterLayout register, fill and arrange the block's parameters.
 * updateSystem rebuilds the code preview, checks the snippets, loads sizes and initial values into
 * the shared system object, test-evaluates the equations and then commits sizes and M.
 * createSystemEquationCode writes the function source, and setSystemEquation later binds the
 * compiled class's methods by reflection. Both read the direct-feedthrough flag, so the
 * outputEquation signature that is written and the one that is looked up agree only when that flag
 * has not changed in between.
 */
package org.obvotec.jamox.core.model.block.continuous;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlockHelper;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.swt.ui.parameter.ParameterUtil;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * 連続時間LDAEを表すブロックです。
 * 
 */
public class BLMatxContinuousLinearlyImplicitDynamicSystem extends SISOBlock implements UserDefinedMatxBlock {
	/**
	 * Short aliases for the ParameterKey entries this block uses. Each of these 22 keys is
	 * registered in initialize, given a default in setDefaultParameter and placed on a tab or
	 * group in setParameterLayout.
	 */
	private static final ParameterKey INPUT_SIZE = ParameterKey.INPUT_SIZE;
	private static final ParameterKey OUTPUT_SIZE = ParameterKey.OUTPUT_SIZE;
	private static final ParameterKey STATE_SIZE = ParameterKey.STATE_SIZE;
	private static final ParameterKey TIME_VARIABLE = ParameterKey.TIME_VARIABLE;
	private static final ParameterKey INPUT_VARIABLE = ParameterKey.INPUT_VARIABLE;
	private static final ParameterKey STATE_VARIABLE = ParameterKey.STATE_VARIABLE;
	private static final ParameterKey OUTPUT_VARIABLE = ParameterKey.OUTPUT_VARIABLE;
	private static final ParameterKey PARAMETERS = ParameterKey.PARAMETERS;
	private static final ParameterKey UPDATE_FUNCTION = ParameterKey.UPDATE_FUNCTION;
	private static final ParameterKey MATRIX_M_FUNCTION = ParameterKey.MATRIX_M_FUNCTION;
	private static final ParameterKey JACOBIAN_MATRIX_FUNCTION = ParameterKey.JACOBIAN_MATRIX_FUNCTION;
	private static final ParameterKey STATE_EQUATION_FUNCTION = ParameterKey.STATE_EQUATION_FUNCTION;
	private static final ParameterKey OUTPUT_EQUATION_FUNCTION = ParameterKey.OUTPUT_EQUATION_FUNCTION;
	private static final ParameterKey UTILITY_FUNCTIONS = ParameterKey.UTILITY_FUNCTIONS;
	private static final ParameterKey INITIALIZE_FUNCTION = ParameterKey.INITIALIZE_FUNCTION;
	private static final ParameterKey MMFILE_CODE = ParameterKey.MMFILE_CODE;
	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	private static final ParameterKey INITIAL_STATE_DERIVATIVE = ParameterKey.INITIAL_STATE_DERIVATIVE;
	private static final ParameterKey INDEX = ParameterKey.INDEX;
	private static final ParameterKey HAS_CONSISTENT_INITIAL_VALUE = ParameterKey.HAS_CONSISTENT_INITIAL_VALUE;
	private static final ParameterKey HAS_JACOBIAN_MATRIX = ParameterKey.HAS_JACOBIAN_MATRIX;
	private static final ParameterKey HAS_DIRECT_FEEDTHROUGH = ParameterKey.HAS_DIRECT_FEEDTHROUGH;

	/**
	 * The executable model shared by the builder, the helper and this block. updateSystem fills
	 * its parameters, sizes, flags and matrix M, and setSystemEquation fills its reflected
	 * functions.
	 */
	private DoubleUserDefinedContinuousExplicitDynamicSystem system;
	/**
	 * Helper built around this block and the same system instance. It is used for the code text,
	 * function updating, compile checks and error display.
	 */
	private UserDefinedMatxBlockHelper helper;

	/**
	 * コンストラクタです。
	 */
	public BLMatxContinuousLinearlyImplicitDynamicSystem() {
		// The hint text comes from the message bundle, and the name starts empty.
		this.setHintsOfBlock(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.8")); //$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$
		// The system starts with 1 input, 1 output and 1 state, which matches the "1" defaults in
		// setDefaultParameter, so the block has consistent sizes before the first updateSystem.
		this.system = new DoubleUserDefinedContinuousExplicitDynamicSystem();
		this.system.setInputSize(1);
		this.system.setOutputSize(1);
		this.system.setStateSize(1);
		// The builder is given this same system instance, so later changes made in updateSystem
		// act on the object the builder wraps.
		this.setControlSystem(new DoubleSystemBuilder(this.system));
		// Created last because it needs the system constructed above.
		this.helper = new UserDefinedMatxBlockHelper(this, this.system);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#initialize()
	 */
	@Override
	protected void initialize() {
		// Superclass setup runs first. Then every key is registered with a validation pattern and
		// editor type: sizes as INTEGER, names as VARIABLE, flags as BOOLEAN, INDEX as a real
		// matrix that updateSystem converts to IntMatrix, and all code snippets as multi-line
		// editors.
		super.initialize();

		// === 入力サイズ ===
		this.registerParameter(INPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		// === 出力サイズ ===
		this.registerParameter(OUTPUT_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);
		// === 状態サイズ ===
		this.registerParameter(STATE_SIZE, ParameterPatterns.INTEGER, EditorType.MM_SINGLE);

		// === 時刻変数名 ===
		this.registerParameter(TIME_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		// === 入力変数名 ===
		this.registerParameter(INPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		// === 出力変数名 ===
		this.registerParameter(OUTPUT_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		// === 状態変数名 ===
		this.registerParameter(STATE_VARIABLE, ParameterPatterns.VARIABLE, EditorType.TEXTBOX);
		
		// === 初期状態 ===
		this.registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		// === 初期状態微分 ===
		this.registerParameter(INITIAL_STATE_DERIVATIVE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);

		// === 整合性条件の有無 ===
		this.registerParameter(HAS_CONSISTENT_INITIAL_VALUE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		// === インデックス ===
		this.registerParameter(INDEX, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		// === Jacobian Matrixの有無 ===
		this.registerParameter(HAS_JACOBIAN_MATRIX, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		// === 直達項の有無 ===
		this.registerParameter(HAS_DIRECT_FEEDTHROUGH, ParameterPatterns.BOOLEAN, EditorType.COMBO);

		// === パラメータ ===
		this.registerParameter(PARAMETERS, PARAMETERS.getPattern(), EditorType.MM_MULTI);
		// === 更新関数 ===
		this.registerParameter(UPDATE_FUNCTION, UPDATE_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === 左辺行列M ===
		this.registerParameter(MATRIX_M_FUNCTION, MATRIX_M_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === ヤコビ行列 ===
		this.registerParameter(JACOBIAN_MATRIX_FUNCTION, JACOBIAN_MATRIX_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === 状態方程式 ===
		this.registerParameter(STATE_EQUATION_FUNCTION, STATE_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === 出力方程式 ===
		this.registerParameter(OUTPUT_EQUATION_FUNCTION, OUTPUT_EQUATION_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === ユーティリティファンクション ===
		this.registerParameter(UTILITY_FUNCTIONS, UTILITY_FUNCTIONS.getPattern(), EditorType.MM_MULTI);
		// === 初期化関数 ===
		this.registerParameter(INITIALIZE_FUNCTION, INITIALIZE_FUNCTION.getPattern(), EditorType.MM_MULTI);
		// === mmファイル プレビュー ===
		this.registerParameter(MMFILE_CODE, MMFILE_CODE.getPattern(), EditorType.MM_MULTI);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#setDefaultParameter()
	 */
	@Override
	protected void setDefaultParameter() {
		// Sizes default to 1, matching the sizes set in the constructor.
		ParameterElements.setParameterExpression(this, INPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_SIZE, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, STATE_SIZE, "1"); //$NON-NLS-1$

		// These names are substituted into the generated function signatures. The state equation
		// must assign "d" followed by the state name, so with these defaults the user text must
		// assign dx.
		ParameterElements.setParameterExpression(this, TIME_VARIABLE, "t"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INPUT_VARIABLE, "u"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_VARIABLE, "y"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, STATE_VARIABLE, "x"); //$NON-NLS-1$

		// A transposed one-element row is a 1-by-1 column, so its row count equals the default
		// STATE_SIZE of 1 and passes the row-size checks in updateSystem.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIAL_STATE_DERIVATIVE, "[0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INDEX, "[0]'"); //$NON-NLS-1$
		// By default the initial value is marked consistent, no Jacobian is used, and the output
		// equation takes the input u.
		ParameterElements.setParameterExpression(this, HAS_CONSISTENT_INITIAL_VALUE, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_JACOBIAN_MATRIX, "false"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_DIRECT_FEEDTHROUGH, "true"); //$NON-NLS-1$

		// Snippets left empty are emitted as empty text where the generated code includes them.
		ParameterElements.setParameterExpression(this, PARAMETERS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UPDATE_FUNCTION, ""); //$NON-NLS-1$
		// The defaults define M, dx and y, which are the names updateSystem requires in the M,
		// state and output snippets, so a freshly created block passes those checks.
		ParameterElements.setParameterExpression(this, MATRIX_M_FUNCTION, "M = [1.0];"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, JACOBIAN_MATRIX_FUNCTION, "J = [1.0];"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, STATE_EQUATION_FUNCTION, "dx = x;"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, OUTPUT_EQUATION_FUNCTION, "y = x;"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, UTILITY_FUNCTIONS, ""); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INITIALIZE_FUNCTION, ""); //$NON-NLS-1$
		// Starts empty; updateSystem overwrites it with the generated code.
		ParameterElements.setParameterExpression(this, MMFILE_CODE, ""); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#setParameterLayout()
	 */
	@Override
	protected void setParameterLayout() {
		// タブ：基本
		TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
		// One tab folder holds every tab. The first, basic tab contains a size group, a variable
		// group and six settings placed directly on it.
		IParameterSeparator basicTabSeparator = new TabItemSeparator(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.2"), mainTabFolderSeparator); //$NON-NLS-1$
		{
			// グループ：サイズ
			IParameterSeparator sizeGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.3"), (basicTabSeparator)); //$NON-NLS-1$
			{
				// 入力サイズ
				this.setSeparator(INPUT_SIZE, sizeGroupSeparator);
				// 出力サイズ
				this.setSeparator(OUTPUT_SIZE, sizeGroupSeparator);
				// 状態サイズ
				this.setSeparator(STATE_SIZE, sizeGroupSeparator);
			}

			// グループ：変数
			IParameterSeparator variableGroupSeparator = new GroupSeparator(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.4"), (basicTabSeparator)); //$NON-NLS-1$
			{
				// 時刻
				this.setSeparator(TIME_VARIABLE, variableGroupSeparator);
				// 入力
				this.setSeparator(INPUT_VARIABLE, variableGroupSeparator);
				// 出力
				this.setSeparator(OUTPUT_VARIABLE, variableGroupSeparator);
				// 状態
				this.setSeparator(STATE_VARIABLE, variableGroupSeparator);
			}

			// The initial values, index and the three flags sit directly on the basic tab rather
			// than in a group.
			this.setSeparator(INITIAL_STATE, basicTabSeparator);
			this.setSeparator(INITIAL_STATE_DERIVATIVE, basicTabSeparator);
			this.setSeparator(HAS_CONSISTENT_INITIAL_VALUE, basicTabSeparator);
			this.setSeparator(INDEX, basicTabSeparator);
			this.setSeparator(HAS_JACOBIAN_MATRIX, basicTabSeparator);
			this.setSeparator(HAS_DIRECT_FEEDTHROUGH, basicTabSeparator);
		}

		// タブ：パラメータ
		IParameterSeparator parametersTabSeparator = new TabItemSeparator(ParameterUtil.getName(PARAMETERS), mainTabFolderSeparator);
		// Each remaining key gets its own tab in the same folder, titled with the parameter's
		// display name.
		this.setSeparator(PARAMETERS, parametersTabSeparator);

		// タブ：更新関数
		IParameterSeparator updateTabSeparator = new TabItemSeparator(ParameterUtil.getName(UPDATE_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(UPDATE_FUNCTION, updateTabSeparator);

		// タブ：行列M
		IParameterSeparator matrixMTabSeparator = new TabItemSeparator(ParameterUtil.getName(MATRIX_M_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(MATRIX_M_FUNCTION, matrixMTabSeparator);

		// タブ：ジャコビアン
		IParameterSeparator jacobianMatrixTabSeparator = new TabItemSeparator(ParameterUtil.getName(JACOBIAN_MATRIX_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(JACOBIAN_MATRIX_FUNCTION, jacobianMatrixTabSeparator);

		// タブ：状態方程式
		IParameterSeparator stateEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(STATE_EQUATION_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(STATE_EQUATION_FUNCTION, stateEquationTabSeparator);

		// タブ：出力方程式
		IParameterSeparator outputEquationTabSeparator = new TabItemSeparator(ParameterUtil.getName(OUTPUT_EQUATION_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(OUTPUT_EQUATION_FUNCTION, outputEquationTabSeparator);

		// タブ：ユーティリティファンクション
		IParameterSeparator utilityTabSeparator = new TabItemSeparator(ParameterUtil.getName(UTILITY_FUNCTIONS), mainTabFolderSeparator);
		this.setSeparator(UTILITY_FUNCTIONS, utilityTabSeparator);

		// タブ：初期化
		IParameterSeparator initializeTabSeparator = new TabItemSeparator(ParameterUtil.getName(INITIALIZE_FUNCTION), mainTabFolderSeparator);
		this.setSeparator(INITIALIZE_FUNCTION, initializeTabSeparator);

		// タブ：mmファイル
		IParameterSeparator mmfileCodeTabSeparator = new TabItemSeparator(ParameterUtil.getName(MMFILE_CODE), mainTabFolderSeparator);
		this.setSeparator(MMFILE_CODE, mmfileCodeTabSeparator);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#updateSystem()
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		// The preview code is regenerated before any validation, so it reflects the current
		// snippets even when a check below throws.
		try {
			ParameterElements.setParameterExpression(this, MMFILE_CODE, this.getMatxCode());
		} catch (NoSuchParameterException e) {
			// A missing parameter here is wrapped as an unchecked exception and is not reported as
			// an invalid block state.
			throw new RuntimeException(e);
		}

		// 整合性チェック
		String matrixM = ((String) ParameterElements.getParameterValue(this, MATRIX_M_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (matrixM.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.9")); //$NON-NLS-1$
		}
		// An empty snippet and a snippet that does not define M produce the same message.
		if (!this.helper.containsParameterDefinition(matrixM, "M")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.9")); //$NON-NLS-1$
		}
		String stateEquation = ((String) ParameterElements.getParameterValue(this, STATE_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (stateEquation.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.0")); //$NON-NLS-1$
		}
		// The required name is "d" plus the state variable's expression. With x this is "dx",
		// which is the variable declared and returned by the generated stateEquation.
		if (!this.helper.containsParameterDefinition(stateEquation, "d" + ParameterElements.getParameterExpression(this, STATE_VARIABLE))) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.0")); //$NON-NLS-1$
		}
		String outputEquation = ((String) ParameterElements.getParameterValue(this, OUTPUT_EQUATION_FUNCTION)).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (outputEquation.equals("")) { //$NON-NLS-1$
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.1")); //$NON-NLS-1$
		}
		// The output snippet must define the output variable name, y by default.
		if (!this.helper.containsParameterDefinition(outputEquation, ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE))) {
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.1")); //$NON-NLS-1$
		}

		// Evaluated values are read here. The casts rely on the patterns registered in initialize
		// yielding Integer, DoubleMatrix and Boolean.
		int inputSize = (Integer) ParameterElements.getParameterValue(this, INPUT_SIZE);
		int outputSize = (Integer) ParameterElements.getParameterValue(this, OUTPUT_SIZE);
		int stateSize = (Integer) ParameterElements.getParameterValue(this, STATE_SIZE);
		DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		DoubleMatrix initialStateDerivative = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE_DERIVATIVE);
		// INDEX is entered as a real matrix and converted to an integer matrix here.
		IntMatrix index = new IntMatrix((DoubleMatrix) ParameterElements.getParameterValue(this, INDEX));
		boolean hasConsistentInitialValue = (Boolean) ParameterElements.getParameterValue(this, HAS_CONSISTENT_INITIAL_VALUE);
		boolean hasJacobianMatrix = (Boolean) ParameterElements.getParameterValue(this, HAS_JACOBIAN_MATRIX);
		boolean hasDirectFeedthrough = (Boolean) ParameterElements.getParameterValue(this, HAS_DIRECT_FEEDTHROUGH);

		// 状態サイズの整合性チェック
		if (stateSize != initialState.getRowSize()) {
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.5")); //$NON-NLS-1$
		}
		if (stateSize != initialStateDerivative.getRowSize()) {
			throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.5")); //$NON-NLS-1$
		}

		// These flags are set outside the try block and before helper.updateFunctions. Checks
		// above this point throw to the caller, while failures inside the try block are only shown
		// through the helper.
		this.system.setDirectFeedthrough(hasDirectFeedthrough);
		this.system.setHasConsistentInitialValue(hasConsistentInitialValue);
		this.system.setHasJacobianMatrix(hasJacobianMatrix);

		try {
			this.helper.updateFunctions();
			// Values are stored under the names "inputSize", "outputSize", "stateSize",
			// "initialState", "initialStateDerivative" and "index". getSystemParameterValue reads
			// the same names back.
			this.system.setParameterValue("inputSize", inputSize); //$NON-NLS-1$
			this.system.setParameterValue("outputSize", outputSize); //$NON-NLS-1$
			this.system.setParameterValue("stateSize", stateSize); //$NON-NLS-1$
			this.system.setParameterValue("initialState", initialState.clone()); //$NON-NLS-1$
			this.system.setParameterValue("initialStateDerivative", initialStateDerivative.clone()); //$NON-NLS-1$
			this.system.setParameterValue("index", index.clone()); //$NON-NLS-1$
			// update runs after all parameter values are set.
			this.system.update();

			// The trial evaluation runs before the new sizes are applied, so if it fails the
			// system keeps its previous sizes and initial values.
			this.checkEquation(inputSize, outputSize, stateSize);

			this.system.setInputSize(inputSize);
			this.system.setOutputSize(outputSize);
			this.system.setStateSize(stateSize);
			this.system.setInitialState(initialState);
			this.system.setInitialStateDerivative(initialStateDerivative);
			this.system.setIndex(index);
			try {
				// M is evaluated once, with no arguments, and stored. A solver stop here becomes a
				// RuntimeException that the outer catch reports.
				this.system.setMatrixM(this.system.matrixM());
			} catch (SolverStopException e) {
				throw new RuntimeException(e);
			}
			// The error display is cleared only when every step above succeeded.
			this.helper.clearError();
		} catch (Throwable e) {
			// Catching Throwable means a failure in this block is reported through the helper and
			// not thrown to the caller.
			this.helper.showError(e);
		}
	}

	/**
	 * Test-evaluates the state and output equations once at time 0, with an inputSize-by-1 matrix
	 * u0 and a stateSize-by-1 matrix x0 (1-by-1 each with the defaults), and checks the row counts
	 * of the results.
	 */
	private void checkEquation(int inputSize, int outputSize, int stateSize) throws InvalidElementStateException {
		DoubleMatrix u0 = new DoubleMatrix(inputSize, 1);
		DoubleMatrix x0 = new DoubleMatrix(stateSize, 1);

		try {
			// Trial mode is switched on only around each equation call and then switched off.
			EquationSolver.setTrial(true);
			DoubleMatrix x = this.system.stateEquation(0, x0, u0);
			EquationSolver.setTrial(false);
			// The state equation's result must have stateSize rows. For example, a size of 2 with
			// a 3-row dx is rejected with message .6.
			if (x.getRowSize() != stateSize) {
				throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.6")); //$NON-NLS-1$
			}

			DoubleMatrix y;
			EquationSolver.setTrial(true);
			// The call form follows the direct-feedthrough flag, the same choice made for the
			// generated signature and for the reflected lookup.
			if (this.system.hasDirectFeedthrough()) {
				y = this.system.outputEquation(0, x0, u0);
			} else {
				y = this.system.outputEquation(0, x0);
			}
			EquationSolver.setTrial(false);
			if (y.getRowSize() != outputSize) {
				throw new InvalidElementStateException(Messages.getString("BLMatxContinuousLinearlyImplicitDAE.7")); //$NON-NLS-1$
			}
		} catch (SolverStopException e) {
			// The underlying cause is reported when there is one; otherwise the stop exception
			// itself is wrapped.
			Throwable cause = e.getCause();
			if (cause == null) {
				throw new InvalidElementStateException(e);
			}

			throw new InvalidElementStateException(cause);
		}
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#setSystemEquation(java.lang.Class)
	 */
	@Override
	public void setSystemEquation(Class<?> klass) throws NoSuchMethodException {
		// Methods are found by exact name and parameter types among those declared in the compiled
		// class, and getDeclaredMethod throws NoSuchMethodException when a signature is absent.
		// matrixM takes no arguments.
		Method matrixMFunction = klass.getDeclaredMethod("matrixM"); //$NON-NLS-1$
		this.system.setMatrixMFunction(matrixMFunction);

		// jacobianMatrix is always looked up, whatever HAS_JACOBIAN_MATRIX says, because
		// createSystemEquationCode always emits it with (t, x, u).
		Method jacobianMatrixFunction = klass.getDeclaredMethod("jacobianMatrix", //$NON-NLS-1$
				double.class, Matrix.class, Matrix.class);
		this.system.setJacobianMatrixFunction(jacobianMatrixFunction);

		Method stateFunction = klass.getDeclaredMethod("stateEquation", //$NON-NLS-1$
				double.class, Matrix.class, Matrix.class);
		this.system.setStateFunction(stateFunction);

		Method outputFunction;
		// Looks up the three-argument or two-argument outputEquation. It must see the same flag
		// value that was used when the code was written, or the lookup fails.
		if (this.system.hasDirectFeedthrough()) {
			outputFunction = klass.getDeclaredMethod("outputEquation", //$NON-NLS-1$
					double.class, Matrix.class, Matrix.class);
		} else {
			outputFunction = klass.getDeclaredMethod("outputEquation", //$NON-NLS-1$
					double.class, Matrix.class);
		}
		this.system.setOutputFunction(outputFunction);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createSystemParameterCode(java.io.PrintWriter)
	 */
	@Override
	public void createSystemParameterCode(PrintWriter mmOut) {
		// Declares fields in the generated code whose names match the "stateSize", "initialState",
		// "initialStateDerivative" and "index" values set in updateSystem.
		mmOut.println("Integer stateSize;"); //$NON-NLS-1$
		mmOut.println("Matrix initialState;"); //$NON-NLS-1$
		mmOut.println("Matrix initialStateDerivative;"); //$NON-NLS-1$
		mmOut.println("Matrix index;"); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createUtilityFunctionsCode(java.io.PrintWriter)
	 */
	@Override
	public void createUtilityFunctionsCode(PrintWriter mmOut) {
		// The utility snippet is copied verbatim into the generated code.
		mmOut.println(ParameterElements.getParameterExpression(this, UTILITY_FUNCTIONS));
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#createSystemEquationCode(java.io.PrintWriter)
	 */
	@Override
	public void createSystemEquationCode(PrintWriter mmOut) {
		// The user's variable names become the parameter names of the generated functions.
		String t = ParameterElements.getParameterExpression(this, TIME_VARIABLE); //$NON-NLS-1$
		String x = ParameterElements.getParameterExpression(this, STATE_VARIABLE); //$NON-NLS-1$
		String u = ParameterElements.getParameterExpression(this, INPUT_VARIABLE); //$NON-NLS-1$
		String y = ParameterElements.getParameterExpression(this, OUTPUT_VARIABLE); //$NON-NLS-1$

		// 状態方程式
		mmOut.println("Func Matrix stateEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("{"); //$NON-NLS-1$
		mmOut.println("  Matrix d" + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println(ParameterElements.getParameterExpression(this, STATE_EQUATION_FUNCTION));
		mmOut.println("  return d" + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("}"); //$NON-NLS-1$
		mmOut.println(""); //$NON-NLS-1$

		// 出力方程式
		if (this.system.hasDirectFeedthrough()) {
			mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			mmOut.println("Func Matrix outputEquation(" + t + ", " + x + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		if (this.system.hasDirectFeedthrough()) {
			mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		mmOut.println("{"); //$NON-NLS-1$
		mmOut.println("  Matrix " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println(ParameterElements.getParameterExpression(this, OUTPUT_EQUATION_FUNCTION));
		mmOut.println("  return " + y + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("}"); //$NON-NLS-1$
		mmOut.println(""); //$NON-NLS-1$

		// 左辺行列
		mmOut.println("Func Matrix matrixM()"); //$NON-NLS-1$
		mmOut.println("{"); //$NON-NLS-1$
		mmOut.println("  Matrix M;"); //$NON-NLS-1$
		mmOut.println(ParameterElements.getParameterExpression(this, MATRIX_M_FUNCTION));
		mmOut.println("  return M;"); //$NON-NLS-1$
		mmOut.println("}"); //$NON-NLS-1$
		mmOut.println(""); //$NON-NLS-1$

		// ジャコビアン行列
		mmOut.println("Func Matrix jacobianMatrix(" + t + ", " + x + ", " + u + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		mmOut.println("  Real " + t + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + x + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("  Matrix " + u + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		mmOut.println("{"); //$NON-NLS-1$
		mmOut.println("  Matrix J;"); //$NON-NLS-1$
		mmOut.println(ParameterElements.getParameterExpression(this, JACOBIAN_MATRIX_FUNCTION));
		mmOut.println("  return J;"); //$NON-NLS-1$
		mmOut.println("}"); //$NON-NLS-1$
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#getSystemParameterValue(java.lang.String)
	 */
	@Override
	public Object getSystemParameterValue(String name) throws NoSuchParameterException {
		// Reads from the system's own parameter store, for example the "stateSize" value set in
		// updateSystem.
		return this.system.getParameterValue(name);
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#getAllVariableNames()
	 */
	@Override
	public Set<String> getAllVariableNames() {
		// Requires compiled system code first. It returns the union of the system's parameter
		// names and the block's variable names, and the HashSet drops names that appear in both.
		this.helper.assertSystemCompiled();
		try {
			Set<String> javaParameters = this.system.getParameterNames();
			Set<String> blockParameters = super.getVariableNames();

			Set<String> parameters = new HashSet<String>();
			parameters.addAll(javaParameters);
			parameters.addAll(blockParameters);
			return parameters;
		} catch (NoSuchParameterException e) {
			// A missing parameter is wrapped as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.Block#getParameterQualifiedName(java.lang.String)
	 */
	@Override
	public String getParameterQualifiedName(String name) {
		// Prefixes the name with the compiled system class name and a dot.
		return this.system.getSystemClass().getName() + '.' + name;
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getMatxCode()
	 */
	@Override
	public String getMatxCode() throws NoSuchParameterException {
		// Delegates to the helper.
		return helper.getMatxCode();
	}
	
	/**
	 * The file name is the helper's system class name with ".mm" appended.
	 */
	@Override
	public String getMatxFileName() {
		return this.helper.getSystemClassName() + ".mm";
	}
	
	/**
	 * @see org.obvotec.jamox.core.model.block.UserDefinedMatxBlock#getRawMatxCode()
	 */
	@Override
	public String getRawMatxCode() {
		// Delegates to the helper and, unlike getMatxCode, declares no NoSuchParameterException.
		return helper.getRawMatxCode();
	}

}

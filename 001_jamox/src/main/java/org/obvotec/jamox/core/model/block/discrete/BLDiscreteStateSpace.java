/*
 * Discrete-time state-space block: it turns the user's A, B, C, D matrices, initial state,
 * sampling interval, tag name, state number and four has-variable flags into one
 * DoubleDiscreteLinearDynamicSystem. initialize registers each parameter with its pattern and
 * editor, setDefaultParameter fills in a two-state example, and setParameterLayout places the
 * parameters on tabs. updateSystem builds a linear system from the matrices and pushes it and the
 * other values into the single system object. The constructor hands that object to a
 * DoubleSystemBuilder, so later updates change the same system the control side already holds.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.continuous.CorrectorOfInitialState;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.swt.ui.parameter.ParameterUtil;
import org.obvotec.jamox.swt.ui.parameter.separator.GroupSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.IParameterSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabFolderSeparator;
import org.obvotec.jamox.swt.ui.parameter.separator.TabItemSeparator;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 離散時間線形ブロック
 * A行列, B行列, C行列, D行列をJavaでモデリングする.
 * 
 */
public class BLDiscreteStateSpace extends SISOBlock {
	/**
	 * Matrix keys are protected so subclasses can reuse them, for example in their own
	 * setElementsSeparators; the other keys stay private.
	 */
	protected static final ParameterKey A = ParameterKey.A;
	protected static final ParameterKey B = ParameterKey.B;
	protected static final ParameterKey C = ParameterKey.C;
	protected static final ParameterKey D = ParameterKey.D;

	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;

	private static final ParameterKey HAS_VARIABLE_A = ParameterKey.HAS_VARIABLE_A;
	private static final ParameterKey HAS_VARIABLE_B = ParameterKey.HAS_VARIABLE_B;
	private static final ParameterKey HAS_VARIABLE_C = ParameterKey.HAS_VARIABLE_C;
	private static final ParameterKey HAS_VARIABLE_D = ParameterKey.HAS_VARIABLE_D;

	/**
	 * Created once in the constructor and only mutated afterwards, never replaced, so the
	 * DoubleSystemBuilder built from it stays current after every updateSystem.
	 */
	private DoubleDiscreteLinearDynamicSystem system;

	/**
	 * コンストラクタ
	 */
	public BLDiscreteStateSpace() {
		setHintsOfBlock(Messages.getString("BLDiscreteStateSpace.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
		this.system = new DoubleDiscreteLinearDynamicSystem();
		// A checked InvalidElementStateException from the first build is rethrown unchecked, so a
		// block whose default parameters cannot form a system fails at construction.
		try {
			this.updateSystem();
		} catch (final InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
		// The builder is registered after the first updateSystem, so it wraps a system already
		// holding the default matrices and sizes.
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.SISOBlock#initialize()
	 */
	@Override
	protected void initialize() {
		super.initialize();
		// Each pattern constrains what the parameter's value can be; setupDiscreteSystem later
		// casts those values to DoubleMatrix, Integer, Double, String and Boolean.
		registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
		registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);

		registerParameter(TAG_NAME, EditorType.TEXTBOX);
		registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);

		registerParameter(HAS_VARIABLE_A, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_B, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_C, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_D, ParameterPatterns.BOOLEAN, EditorType.COMBO);

		registerParameter(A, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(B, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(C, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(D, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// The trailing quote turns the row [0, 0] into a two-row column, which matches the two
		// states of the default 2x2 A, so the default initial state needs no correction.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0, 0]'"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1"); //$NON-NLS-1$

		// Tag name and state number both default to the block id, once as text and once as a
		// number for the NATURAL_NUMBER pattern.
		ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + this.getId()); //$NON-NLS-1$

		ParameterElements.setParameterExpression(this, HAS_VARIABLE_A, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_B, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_C, "true"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_D, "true"); //$NON-NLS-1$

		// With 2x2 matrices for A, B, C and D the default system has two states, two inputs and
		// two outputs.
		ParameterElements.setParameterExpression(this, A, "[[0, 1][-0.5, -0.5]]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, B, "[[1, 0][0, 1]]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, C, "[[1, 0][0, 1]]"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, D, "[[0, 0][0, 0]]"); //$NON-NLS-1$
	}

	/**
	 * Final, so the basic tab layout is fixed; subclasses can change only the has-variable group
	 * and the matrix tabs through the two protected hooks called below.
	 */
	@Override
	protected final void setParameterLayout() {
		// メイン要素
		final TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
		// 基本要素
		final IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLDiscreteStateSpace.1"), mainTabFolderSeparator); //$NON-NLS-1$

		// 基本要素のセット
		this.setSeparator(INITIAL_STATE, basicTabItemSeparator);
		this.setSeparator(SAMPLING_INTERVAL, basicTabItemSeparator);

		this.setSeparator(TAG_NAME, basicTabItemSeparator);
		this.setSeparator(STATE_NUMBER, basicTabItemSeparator);

		// The four has-variable flags share one titled group inside the basic tab rather than
		// getting tabs of their own.
		this.setHasVariableSeparators(new GroupSeparator(Messages.getString("BLDiscreteStateSpace.2"), basicTabItemSeparator)); //$NON-NLS-1$

		// 行列要素のセット
		this.setElementsSeparators(mainTabFolderSeparator);
	}

	/**
	 * @param separator
	 */
	protected void setHasVariableSeparators(IParameterSeparator separator) {
		this.setSeparator(HAS_VARIABLE_A, separator);
		this.setSeparator(HAS_VARIABLE_B, separator);
		this.setSeparator(HAS_VARIABLE_C, separator);
		this.setSeparator(HAS_VARIABLE_D, separator);
	}

	/**
	 * Each matrix gets its own tab in the main folder, labelled with the parameter's display name,
	 * after the basic tab created in setParameterLayout.
	 */
	protected void setElementsSeparators(TabFolderSeparator mainTabFolderSeparator) {
		final IParameterSeparator aTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(A), mainTabFolderSeparator);
		this.setSeparator(A, aTabItemSeparator);
		final IParameterSeparator bTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(B), mainTabFolderSeparator);
		this.setSeparator(B, bTabItemSeparator);
		final IParameterSeparator cTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(C), mainTabFolderSeparator);
		this.setSeparator(C, cTabItemSeparator);
		final IParameterSeparator dTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(D), mainTabFolderSeparator);
		this.setSeparator(D, dTabItemSeparator);
	}

	/**
	 * Final so every subclass follows the same order: build the linear system from the matrices
	 * first, then copy it and the remaining parameters into the shared system.
	 */
	@Override
	public final void updateSystem() throws InvalidElementStateException {
		final DoubleLinearSystem linearSystem = this.createLinearSystem();
		this.setupDiscreteSystem(this.system, linearSystem);

		DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		final int stateSize = linearSystem.getStateSize();
		if (initialState.getRowSize() != stateSize) {
			final Parameter<?> initialStateParameter = this.getParameterFromJavaName(INITIAL_STATE.getVariableName());
			initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateSize);
		}
	}

	/**
	 * 線形システムを構築します.
	 * 
	 * @return 線形システム
	 */
	protected DoubleLinearSystem createLinearSystem() {
		// 各要素
		final DoubleMatrix a = (DoubleMatrix) ParameterElements.getParameterValue(this, A);
		final DoubleMatrix b = (DoubleMatrix) ParameterElements.getParameterValue(this, B);
		final DoubleMatrix c = (DoubleMatrix) ParameterElements.getParameterValue(this, C);
		final DoubleMatrix d = (DoubleMatrix) ParameterElements.getParameterValue(this, D);

		// 状態方程式を構築
		final DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
		return linearSystem;
	}

	/**
	 * 離散時間線形システムのセットアップを行います.
	 * 
	 * @param system 離散時間線形システム
	 * @param linearSystem 線形システム状態方程式
	 */
	protected void setupDiscreteSystem(DoubleDiscreteLinearDynamicSystem system, DoubleLinearSystem linearSystem) {
		DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		// The casts depend on the value types that the registered patterns produce; a value of
		// another type fails here with a ClassCastException.
		final int stateNumber = ((Integer) (ParameterElements.getParameterValue(this, STATE_NUMBER))).intValue();
		final double sampleTime = ((Double) (ParameterElements.getParameterValue(this, SAMPLING_INTERVAL))).doubleValue();
		final String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);

		final boolean hasVariableA = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_A)).booleanValue();
		final boolean hasVariableB = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_B)).booleanValue();
		final boolean hasVariableC = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_C)).booleanValue();
		final boolean hasVariableD = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_D)).booleanValue();

		// The real-number format from the preferences is set on the linear system before it is
		// stored, so the stored object carries the current preference.
		linearSystem.setFormat(JamoxPreferences.getRealFormat());

		final int stateSize = linearSystem.getStateSize();
		// If the entered initial state does not have one row per state, it is replaced by whatever
		// correctInitialState returns for the parameter and the target size, and that replacement
		// is what setInitialState receives below.
		if (initialState.getRowSize() != stateSize) {
			final Parameter<?> initialStateParameter = this.getParameterFromJavaName(INITIAL_STATE.getVariableName());
			initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateSize);
		}

		// Input, output and state sizes are copied from the same linear system that is stored, so
		// they cannot disagree with the stored matrices.
		system.setLinearSystem(linearSystem);
		system.setInputSize(linearSystem.getInputSize());
		system.setOutputSize(linearSystem.getOutputSize());
		system.setStateSize(linearSystem.getStateSize());
		system.setInitialState(initialState);
		system.setSamplingInterval(sampleTime);

		system.setTag(tagName);
		system.setStateNumber(stateNumber);

		system.setHasVariableA(hasVariableA);
		system.setHasVariableB(hasVariableB);
		system.setHasVariableC(hasVariableC);
		system.setHasVariableD(hasVariableD);
	}
}

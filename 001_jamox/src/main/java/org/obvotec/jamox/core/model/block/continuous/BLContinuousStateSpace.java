/*
 * Represents a continuous-time linear system x' = Ax + Bu, y = Cx + Du as a block. The matrices,
 * initial state, tag, state number and four has-variable flags come from block parameters. The
 * constructor creates one DoubleContinuousLinearDynamicSystem, configures it through updateSystem
 * and wraps it in a DoubleSystemBuilder; later updates reconfigure that same instance.
 * updateSystem runs createLinearSystem and then setupDynamicSystem. Parameter registration and
 * layout are also split into protected helpers that can be overridden one at a time.
 * setParameterLayout puts the initial state, tag, state number and flag group on a basic tab, and
 * gives each matrix a tab of its own.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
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
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;

/**
 * ContinuousStateSpace() ブロック<br>
 * 行列 A, B, C, D で表される連続時間線形システムのブロック
 */
public class BLContinuousStateSpace extends SISOBlock {
	protected static final ParameterKey A = ParameterKey.A;
	protected static final ParameterKey B = ParameterKey.B;
	protected static final ParameterKey C = ParameterKey.C;
	protected static final ParameterKey D = ParameterKey.D;
	protected static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
	protected static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	protected static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
	protected static final ParameterKey HAS_VARIABLE_A = ParameterKey.HAS_VARIABLE_A;
	protected static final ParameterKey HAS_VARIABLE_B = ParameterKey.HAS_VARIABLE_B;
	protected static final ParameterKey HAS_VARIABLE_C = ParameterKey.HAS_VARIABLE_C;
	protected static final ParameterKey HAS_VARIABLE_D = ParameterKey.HAS_VARIABLE_D;
	
	/**
	 * Created once in the constructor and reconfigured in place by each call to updateSystem.
	 */
	private DoubleContinuousLinearDynamicSystem system;

	/**
	 * インスタンスを生成します。
	 */
	public BLContinuousStateSpace() {
		super();

		setHintsOfBlock(Messages.getString("BLContinuousStateSpace.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$

		this.system = new DoubleContinuousLinearDynamicSystem();
		try {
			// A parameter failure during construction is rethrown as RuntimeException. Creating
			// the block then fails instead of leaving it unconfigured.
			this.updateSystem();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
		// The builder is installed only here. Later calls to updateSystem change the wrapped
		// system without replacing the builder.
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		registerParameters();
	}

	protected void registerParameters() {
		// The initial state accepts any real matrix, not only a column vector. A row count that
		// differs from the state size is handled in setupDynamicSystem.
		registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
		registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
		// Each flag is a boolean chosen from a combo box. setupDynamicSystem passes it to the
		// matching setHasVariable setter.
		registerParameter(HAS_VARIABLE_A, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_B, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_C, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		registerParameter(HAS_VARIABLE_D, ParameterPatterns.BOOLEAN, EditorType.COMBO);
		// The four matrices are edited in the multi-line editor.
		registerParameter(A, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(B, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(C, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
		registerParameter(D, ParameterPatterns.REAL_MATRIX, EditorType.MM_MULTI);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		// The defaults describe a two-state system: A=[[0,1],[-1,-1]], identity B and C, and zero
		// D, giving two inputs and two outputs. The 2x1 zero initial state matches that state
		// size.
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0, 0]'");      //$NON-NLS-1$ 
		// The tag and the state number both default to the block id as text.
		ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(getId()));
		ParameterElements.setParameterExpression(this, STATE_NUMBER, String.valueOf(getId()));
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_A, "true");
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_B, "true");
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_C, "true");
		ParameterElements.setParameterExpression(this, HAS_VARIABLE_D, "true");
		ParameterElements.setParameterExpression(this, A, "[[0, 1][-1, -1]]");
		ParameterElements.setParameterExpression(this, B, "[[1, 0][0, 1]]");
		ParameterElements.setParameterExpression(this, C, "[[1, 0][0, 1]]");
		ParameterElements.setParameterExpression(this, D, "[[0, 0][0, 0]]");
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setParameterLayout() {
		// One tab folder holds both the basic tab and the per-matrix tabs that
		// setElementsSeparators adds.
		TabFolderSeparator mainTabFolderSeparator = new TabFolderSeparator();
		IParameterSeparator basicTabItemSeparator = new TabItemSeparator(Messages.getString("BLContinuousStateSpace.2"), mainTabFolderSeparator); //$NON-NLS-1$
		setSeparator(INITIAL_STATE, basicTabItemSeparator);
		setSeparator(TAG_NAME, basicTabItemSeparator);
		setSeparator(STATE_NUMBER, basicTabItemSeparator);
		// The four has-variable flags are grouped together inside the basic tab.
		setHasVariableSeparators(new GroupSeparator(Messages.getString("BLContinuousStateSpace.3"), basicTabItemSeparator));
		setElementsSeparators(mainTabFolderSeparator);
	}
	protected void setHasVariableSeparators(IParameterSeparator separator){
		setSeparator(HAS_VARIABLE_A, separator);
		setSeparator(HAS_VARIABLE_B, separator);
		setSeparator(HAS_VARIABLE_C, separator);
		setSeparator(HAS_VARIABLE_D, separator);
	}
	protected void setElementsSeparators(TabFolderSeparator mainTabFolderSeparator){
		// Each matrix tab is titled with that parameter's display name from ParameterUtil.
		IParameterSeparator aTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(A), mainTabFolderSeparator);
		setSeparator(A, aTabItemSeparator);

		IParameterSeparator bTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(B), mainTabFolderSeparator);
		setSeparator(B, bTabItemSeparator);

		IParameterSeparator cTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(C), mainTabFolderSeparator);
		setSeparator(C, cTabItemSeparator);

		IParameterSeparator dTabItemSeparator = new TabItemSeparator(ParameterUtil.getName(D), mainTabFolderSeparator);
		setSeparator(D, dTabItemSeparator);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() throws InvalidElementStateException {
		// The linear system is built first because setupDynamicSystem needs its state size to
		// check the initial state.
		DoubleLinearSystem linearSystem = createLinearSystem();
		setupDynamicSystem(this.system, linearSystem);
	}
	protected DoubleLinearSystem createLinearSystem(){
		// Reads the four matrices and builds the linear system through the factory.
		DoubleMatrix a = (DoubleMatrix) ParameterElements.getParameterValue(this, A);
		DoubleMatrix b = (DoubleMatrix) ParameterElements.getParameterValue(this, B);
		DoubleMatrix c = (DoubleMatrix) ParameterElements.getParameterValue(this, C);
		DoubleMatrix d = (DoubleMatrix) ParameterElements.getParameterValue(this, D);
		
		DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);
		// Applies the real-number format from the preferences to the new linear system.
		linearSystem.setFormat(JamoxPreferences.getRealFormat());
		return linearSystem;
	}
	protected void setupDynamicSystem(DoubleContinuousLinearDynamicSystem system, DoubleLinearSystem linearSystem){
		// Works on the system passed in, not on the field, so a caller can configure any instance
		// with this block's parameters.
		DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
		String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
		int stateNumber = ((Integer) ParameterElements.getParameterValue(this, STATE_NUMBER)).intValue();
		boolean hasVariableA = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_A)).booleanValue();
		boolean hasVariableB = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_B)).booleanValue();
		boolean hasVariableC = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_C)).booleanValue();
		boolean hasVariableD = ((Boolean) ParameterElements.getParameterValue(this, HAS_VARIABLE_D)).booleanValue();
		
		// 初期状態の次元が状態の次元と異なる場合は補正します
		int stateDim = linearSystem.getStateSize();
		// For example, with the default 2x2 A and an initial state of [0]', the one-row value is
		// passed to CorrectorOfInitialState along with its parameter and the size 2. The
		// corrector's result replaces the value that was read.
		if (initialState.getRowSize() != stateDim) {
			Parameter<?> initialStateParameter = getParameterFromJavaName(INITIAL_STATE.getVariableName());
			initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateDim);
		}
		
		// The sizes and index are taken from the linear system, so they follow the matrices rather
		// than any separate parameter.
		system.setLinearSystem(linearSystem);
		system.setInputSize(linearSystem.getInputSize());
		system.setOutputSize(linearSystem.getOutputSize());
		system.setStateSize(linearSystem.getStateSize());
		system.setInitialState(initialState);
		system.setIndex(linearSystem.getIndex());
		
		system.setTag(tagName);
		system.setStateNumber(stateNumber);
		
		// The flags are stored on the system exactly as read.
		system.setHasVariableA(hasVariableA);
		system.setHasVariableB(hasVariableB);
		system.setHasVariableC(hasVariableC);
		system.setHasVariableD(hasVariableD);
	}
}

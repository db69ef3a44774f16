/*
 * Block that configures a discrete PID controller with one input, one output and two states, the
 * first for the integral and the second for the filter. initialize registers the controller form,
 * the integral and filter methods, the gains P, I, D and N, two initial states, the sampling
 * interval, a tag and a state number, and setDefaultParameter fills them in. updateSystem reads
 * every parameter, pushes it into the single DoubleDiscretePIDSystem held by the block and wraps
 * that system in a new system builder. The constructor creates that system and calls updateSystem
 * once.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.DiscretePIDControllerPattern;
import org.obvotec.jamox.core.model.valid.DiscretePIDIntegralPattern;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.hints.ComboEditorHint;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DiscretePIDIntegralType;
import org.obvotec.tool.control.system.discrete.DiscretePIDType;
import org.obvotec.tool.control.system.discrete.DoubleDiscretePIDSystem;

/**
 * 離散時間のPIDシステムを表すブロックモデルです．
 */
public class BLDiscretePID extends SISOBlock {
	/** 比例ゲインのパラメータキー */
	protected static final ParameterKey PROPORTIONAL = ParameterKey.PROPORTIONAL;
	/** 積分ゲインのパラメータキー */
	protected static final ParameterKey INTEGRAL = ParameterKey.INTEGRAL;
	/** 微分ゲインのパラメータキー */
	protected static final ParameterKey DERIVATIVE = ParameterKey.DERIVATIVE;
	private static final ParameterKey INTEGRAL_INITIAL_STATE = ParameterKey.INTEGRAL_INITIAL_STATE;
	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
	private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
	/** Nのパラメータキー */
	protected static final ParameterKey N = ParameterKey.N;
	private static final ParameterKey FILTER_INITIAL_STATE = ParameterKey.FILTER_INITIAL_STATE;
	private static final ParameterKey DISCRETE_PID_CONTROLLER = ParameterKey.DISCRETE_PID_CONTROLLER;
	private static final ParameterKey DISCRETE_INTEGRAL_PATTERN = ParameterKey.DISCRET_INTEGRAL_PATTERN;
	private static final ParameterKey FILTER_PATTERN = ParameterKey.FILTER_PATTERN;
	
	/**
	 * This is the one PID system the block owns; updateSystem reconfigures it in place rather than
	 * replacing it.
	 */
	private DoubleDiscretePIDSystem system;

	/**
	 * インスタンスを生成します．
	 */
	public BLDiscretePID() {
		// The system must exist before updateSystem runs, because updateSystem writes into this
		// field.
		this.system = new DoubleDiscretePIDSystem();
		this.updateSystem();
	}

	@Override
	protected void initialize() {
		super.initialize();

		// DiscretePIDControlerのセッティング
		IParameterPattern<DiscretePIDType> discretePidControlerPattern = new DiscretePIDControllerPattern();
		this.registerParameter(DISCRETE_PID_CONTROLLER, discretePidControlerPattern, EditorType.COMBO);
		final Parameter<?> discretePIDPattern = this.getParameter(DISCRETE_PID_CONTROLLER.getKeyName());
		// The controller-form combo lists the DiscretePIDController values as its choices.
		discretePIDPattern.getEditorContext().setHint(new ComboEditorHint((Object[]) DiscretePIDController.values()));

		// DiscreteIntegralPatternのセッティング
		IParameterPattern<DiscretePIDIntegralType> discreteIntegralPattern = new DiscretePIDIntegralPattern();
		this.registerParameter(DISCRETE_INTEGRAL_PATTERN, discreteIntegralPattern, EditorType.COMBO);
		final Parameter<?> integralPattern = this.getParameter(DISCRETE_INTEGRAL_PATTERN.getKeyName());
		integralPattern.getEditorContext().setHint(new ComboEditorHint((Object[]) DiscretePIDIntegralType.values()));

		// FilterPatternのセッティング
		this.registerParameter(FILTER_PATTERN, discreteIntegralPattern, EditorType.COMBO);
		final Parameter<?> filterPattern = this.getParameter(FILTER_PATTERN.getKeyName());
		filterPattern.getEditorContext().setHint(new ComboEditorHint((Object[]) DiscretePIDIntegralType.values()));

		// IntegralInitialStateのセッティング
		this.registerParameter(INTEGRAL_INITIAL_STATE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// FilterInitialStateのセッティング
		this.registerParameter(FILTER_INITIAL_STATE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// SamplingIntervalのセッティング
		this.registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// TagNameのセッティング
		this.registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
		// StateNumberのセッティング
		this.registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
		// Proportionalのセッティング
		this.registerParameter(PROPORTIONAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// Integralのセッティング
		this.registerParameter(INTEGRAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// Derivativeのセッティング
		this.registerParameter(DERIVATIVE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		// Nのセッティング
		this.registerParameter(N, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
	}

	/**
	 * PIDシステムを設定します．
	 */
	@Override
	public void updateSystem() {
		// パラメータの取得
		final double proportional = (Double) ParameterElements.getParameterValue(this, PROPORTIONAL);
		// Each value is unboxed from its parsed parameter object. The casts must match the types
		// produced by the patterns registered in initialize, such as Integer for the state number.
		final double integral = (Double) ParameterElements.getParameterValue(this, INTEGRAL);
		final double derivative = (Double) ParameterElements.getParameterValue(this, DERIVATIVE);
		final double n = (Double) ParameterElements.getParameterValue(this, N);
		final double smTime = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);
		final DiscretePIDType pidType = (DiscretePIDType) ParameterElements.getParameterValue(this, DISCRETE_PID_CONTROLLER);
		final DiscretePIDIntegralType integralPattern = (DiscretePIDIntegralType) ParameterElements.getParameterValue(this, DISCRETE_INTEGRAL_PATTERN);
		final DiscretePIDIntegralType filterPattern = (DiscretePIDIntegralType) ParameterElements.getParameterValue(this, FILTER_PATTERN);
		final double integralInitialState = (Double) ParameterElements.getParameterValue(this, INTEGRAL_INITIAL_STATE);
		final double filterInititialState = (Double) ParameterElements.getParameterValue(this, FILTER_INITIAL_STATE);
		final String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
		final int stateNumber = (Integer) ParameterElements.getParameterValue(this, STATE_NUMBER);

		// The initial state is a 2x1 column: row 0 is the integral state and row 1 is the filter
		// state. With the defaults it is [[0],[0]].
		this.system.setInitialState(new DoubleMatrix(new double[][] {
			{integralInitialState},
			{filterInititialState}}));

		this.system.setTag(tagName);
		this.system.setStateNumber(stateNumber);
		this.system.setPidType(pidType);

		this.system.setSamplingInterval(smTime);

		this.system.setIntegralPattern(integralPattern);
		this.system.setFilterPattern(filterPattern);

		// The gains are passed in P, I, D, N order. With the defaults P=1, I=1, D=0 and N=100, the
		// derivative term contributes nothing.
		this.system.setLinearSystem(proportional, integral, derivative, n);
		// The sizes are fixed at one input, one output and two states, which matches the two-row
		// initial-state column built above.
		this.system.setInputSize(1);
		this.system.setOutputSize(1);
		this.system.setStateSize(2);

		// A new builder is made on every update, even though the wrapped system object stays the
		// same.
		this.setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void setDefaultParameter() {
		// Enum choices are given by constant name, so these strings must match the names that the
		// combo patterns accept.
		ParameterElements.setParameterExpression(this,DISCRETE_PID_CONTROLLER, "PARALELL"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,DISCRETE_INTEGRAL_PATTERN, "FORWARD_EULER"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,FILTER_PATTERN, "FORWARD_EULER"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,INTEGRAL_INITIAL_STATE, "0"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,FILTER_INITIAL_STATE, "0"); //$NON-NLS-1$
		// The tag and the state number both default to the block's id rendered as text.
		ParameterElements.setParameterExpression(this,TAG_NAME, String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this,STATE_NUMBER, String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this,SAMPLING_INTERVAL, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,PROPORTIONAL, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,INTEGRAL, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,DERIVATIVE, "0"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this,N, "100"); //$NON-NLS-1$
	}
}

/*
 * Wraps a continuous-time PID controller in a block. The controller type, gains, filter
 * coefficient, two initial states, tag and state number all come from block parameters. initialize
 * registers these parameters, with the controller type chosen from a combo box, and
 * setDefaultParameter fills them with defaults. updateSystem reads every parameter back, writes
 * the values into the single DoubleContinuousPIDSystem created in the constructor, and installs a
 * new DoubleSystemBuilder around that instance. The constructor calls updateSystem directly, which
 * unboxes each parameter, so every parameter must already hold a value at that point.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ContinuousPIDControllerPattern;
import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.hints.ComboEditorHint;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.ContinuousPIDType;
import org.obvotec.tool.control.system.continuous.DoubleContinuousPIDSystem;

/**
 * PID() ブロック
 */
public class BLContinuousPID extends SISOBlock {

	protected static final ParameterKey PROPORTIONAL = ParameterKey.PROPORTIONAL;
	protected static final ParameterKey INTEGRAL = ParameterKey.INTEGRAL;
	protected static final ParameterKey DERIVATIVE = ParameterKey.DERIVATIVE;
	private static final ParameterKey INTEGRAL_INITIAL_STATE = ParameterKey.INTEGRAL_INITIAL_STATE;
	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
	protected static final ParameterKey N = ParameterKey.N;
	private static final ParameterKey FILTER_INITIAL_STATE = ParameterKey.FILTER_INITIAL_STATE;
	private static final ParameterKey CONTINUOUS_PID_CONTROLLER = ParameterKey.CONTINUOUS_PID_CONTROLLER;
	
	/**
	 * One controller instance is kept for the block's lifetime. updateSystem reconfigures this
	 * instance in place rather than replacing it.
	 */
	private DoubleContinuousPIDSystem system;

	/**
	 * インスタンスを生成します。
	 */
	public BLContinuousPID() {
		// The system must exist before updateSystem runs, because updateSystem writes into it
		// without a null check.
		this.system = new DoubleContinuousPIDSystem();

		this.updateSystem();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		super.initialize();
		IParameterPattern<ContinuousPIDType> continuousPidControlerPattern = new ContinuousPIDControllerPattern();
		registerParameter(CONTINUOUS_PID_CONTROLLER, continuousPidControlerPattern, EditorType.COMBO);
		Parameter<?> continuousPIDPattern = getParameter(CONTINUOUS_PID_CONTROLLER.getKeyName());
		// The combo box offers the constants of ContinuousPIDController as its choices.
		continuousPIDPattern.getEditorContext().setHint(new ComboEditorHint((Object[]) ContinuousPIDController.values()));
		
		registerParameter(INTEGRAL_INITIAL_STATE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(FILTER_INITIAL_STATE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(TAG_NAME, ParameterPatterns.STRING, EditorType.TEXTBOX);
		registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);

		registerParameter(PROPORTIONAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(INTEGRAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(DERIVATIVE, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
		registerParameter(N, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		ContinuousPIDType pidType = (ContinuousPIDType) ParameterElements.getParameterValue(this, CONTINUOUS_PID_CONTROLLER);
		double proportional = ((Double) ParameterElements.getParameterValue(this, PROPORTIONAL)).doubleValue();
		double integral = ((Double) ParameterElements.getParameterValue(this, INTEGRAL)).doubleValue();
		double derivative = ((Double) ParameterElements.getParameterValue(this, DERIVATIVE)).doubleValue();
		double n = ((Double) ParameterElements.getParameterValue(this, N)).doubleValue();
		
		this.system.setPidType(pidType);
		// All four coefficients are passed in one call; with the defaults they are P=1, I=1, D=0
		// and N=100.
		this.system.setLinearSystem(proportional, integral, derivative, n);
		
		double integralInitialState = ((Double) ParameterElements.getParameterValue(this, INTEGRAL_INITIAL_STATE)).doubleValue();
		double filterInititialState = ((Double) ParameterElements.getParameterValue(this, FILTER_INITIAL_STATE)).doubleValue();
		String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
		// These casts assume the parameter patterns produce Double, String and Integer values. A
		// value of another type raises ClassCastException.
		int stateNumber = ((Integer) ParameterElements.getParameterValue(this, STATE_NUMBER)).intValue();
		
		// The initial state is a 2x1 column: row 0 holds the integral state and row 1 the filter
		// state. With the defaults this is [[0],[0]].
		this.system.setInitialState(new DoubleMatrix(new double[][] {{ integralInitialState }, { filterInititialState }}));	
		// The index is a new 2x1 integer matrix, sized to match the two states.
		this.system.setIndex(new IntMatrix(2, 1));
		
		this.system.setTag(tagName);
		this.system.setStateNumber(stateNumber);
		// Each update installs a fresh builder around the same system instance.
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() {
		ParameterElements.setParameterExpression(this, CONTINUOUS_PID_CONTROLLER, "PARALELL"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INTEGRAL_INITIAL_STATE, "0"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, FILTER_INITIAL_STATE, "0"); //$NON-NLS-1$
		// The tag and the state number both default to the block id as text, so blocks with
		// different ids get different values.
		ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(getId()));
		ParameterElements.setParameterExpression(this, STATE_NUMBER, String.valueOf(getId()));
		ParameterElements.setParameterExpression(this, PROPORTIONAL, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, INTEGRAL, "1"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, DERIVATIVE, "0"); //$NON-NLS-1$
		ParameterElements.setParameterExpression(this, N, "100"); //$NON-NLS-1$
	}
}

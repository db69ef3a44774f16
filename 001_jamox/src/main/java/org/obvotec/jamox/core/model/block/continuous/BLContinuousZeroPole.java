/*
 * Makes a single-input single-output block from a list of zeros, a list of poles and a gain.
 * updateSystem converts these into a rational transfer function with Zp2tfn, realises it as a
 * DoubleLinearSystem and loads the result into one persistent DoubleContinuousLinearDynamicSystem.
 * The constructor runs one update before wrapping that system in a DoubleSystemBuilder, so later
 * updates change the object the builder already holds. The getters return the values stored by the
 * most recent update, with zeros and poles always in complex form.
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
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.Zp2tfn;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;

public class BLContinuousZeroPole extends SISOBlock {

	private static final ParameterKey ZEROS = ParameterKey.ZEROS;

	private static final ParameterKey POLES = ParameterKey.POLES;

	private static final ParameterKey GAIN = ParameterKey.GAIN;

	private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;

	private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;

	private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;

	private static final ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

	/**
	 * Zeros and poles are stored as complex matrices even when entered as real values, so zp2tfn
	 * always receives complex input.
	 */
	private DoubleComplexMatrix zeros;

	private DoubleComplexMatrix poles;

	private DoubleMatrix gain;

	/**
	 * Created once and reconfigured in place by each updateSystem, so the builder created in the
	 * constructor stays in step with the block.
	 */
	private DoubleContinuousLinearDynamicSystem system;

	public BLContinuousZeroPole() {
		this.setHintsOfBlock(Messages.getString("BLContinuousZeroPole.0"));
		this.setName("");
		this.system = new DoubleContinuousLinearDynamicSystem();
		// The constructor cannot declare the checked exception, so a failing initial update is
		// rethrown unchecked and aborts construction.
		try {
			this.updateSystem();
		} catch (InvalidElementStateException e) {
			throw new RuntimeException(e);
		}
		this.setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.registerParameter(ZEROS, ParameterPatterns.MATRIX, EditorType.MM_SINGLE);
		this.registerParameter(POLES, ParameterPatterns.MATRIX, EditorType.MM_SINGLE);
		this.registerParameter(GAIN, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
		this.registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
		this.registerParameter(TAG_NAME, EditorType.TEXTBOX);
		this.registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
		this.registerParameter(IS_VARIABLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
	}

	@Override
	protected void setDefaultParameter() {
		// The defaults give one zero at 1, poles at 0 and −1, and unit gain. The two poles imply a
		// second-order system, which matches the two-element initial state.
		ParameterElements.setParameterExpression(this, ZEROS, "[1]");
		ParameterElements.setParameterExpression(this, TAG_NAME, "" + this.getId());
		ParameterElements.setParameterExpression(this, POLES, "[0, -1]");
		ParameterElements.setParameterExpression(this, GAIN, "[1]");
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0, 0]'");
		ParameterElements.setParameterExpression(this, STATE_NUMBER , String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this, IS_VARIABLE, "true");
	}

	@Override
	public void updateSystem() throws InvalidElementStateException {
		DoubleMatrix initialState = (DoubleMatrix)ParameterElements.getParameterValue(this, INITIAL_STATE);
		int stateNumber = (Integer)ParameterElements.getParameterValue(this, STATE_NUMBER);
		String tagName = (String)ParameterElements.getParameterValue(this, TAG_NAME);
		
		Matrix<?, ?> zerosValue = (Matrix<?, ?>)ParameterElements.getParameterValue(this, ZEROS);
		// A complex value is used as it is, and a real matrix is converted. Either way, the field
		// ends up complex.
		if (zerosValue.isComplex()) {
			this.zeros = (DoubleComplexMatrix)zerosValue;
		} else {
			this.zeros = ((DoubleMatrix)zerosValue).toComplex();
		}

		Matrix<?, ?> polesValue = (Matrix<?, ?>)ParameterElements.getParameterValue(this, POLES);
		if (polesValue.isComplex()) {
			this.poles = (DoubleComplexMatrix)polesValue;
		} else {
			this.poles = ((DoubleMatrix)polesValue).toComplex();
		}

		// An empty zero or pole list is normalised to a 1×0 complex matrix. zp2tfn then receives
		// the same empty shape however the empty value was parsed, which, for example, covers a
		// system with no zeros at all.
		if (this.zeros.length() == 0) {
			this.zeros = new DoubleMatrix(1, 0).toComplex();
		}

		if (this.poles.length() == 0) {
			this.poles = new DoubleMatrix(1, 0).toComplex();
		}

		this.gain = (DoubleMatrix)ParameterElements.getParameterValue(this, GAIN);
		boolean isVariable = (Boolean)ParameterElements.getParameterValue(this, IS_VARIABLE);

		// The zero-pole-gain form is turned into a numerator and denominator before the
		// state-space realisation is derived.
		DoubleRationalPolynomial transferFunction = Zp2tfn.zp2tfn(this.zeros, this.poles, this.gain);
		
		DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(transferFunction);
		linearSystem.setFormat(JamoxPreferences.getRealFormat());
		int stateSize = linearSystem.getStateSize();

		// As in the transfer-function block, an initial state with the wrong row count is passed
		// to the corrector together with its parameter object.
		if (initialState.getRowSize() != stateSize) {
			Parameter<?> initialStateParameter = this.getParameterFromJavaName(INITIAL_STATE.getVariableName());
			initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateSize);
		}

		this.system.setLinearSystem(linearSystem);
		this.system.setInputSize(linearSystem.getInputSize());
		this.system.setOutputSize(linearSystem.getOutputSize());
		this.system.setStateSize(linearSystem.getStateSize());
		this.system.setInitialState(initialState);
		this.system.setIndex(linearSystem.getIndex());
		this.system.setTag(tagName);
		this.system.setStateNumber(stateNumber);
		// The single IS_VARIABLE flag is applied to all four system matrices together.
		this.system.setHasVariableA(isVariable);
		this.system.setHasVariableB(isVariable);
		this.system.setHasVariableC(isVariable);
		this.system.setHasVariableD(isVariable);
	}
	
	public DoubleMatrix getGain() {
		return this.gain;
	}
	
	/**
	 * Returns the complex form stored during the last update, including the 1×0 replacement for an
	 * empty list.
	 */
	public DoubleComplexMatrix getPoles() {
		return this.poles;
	}
	
	public DoubleComplexMatrix getZeros() {
		return this.zeros;
	}
	

}

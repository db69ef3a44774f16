/*
 * Makes a single-input single-output block defined by a numerator and a denominator polynomial in
 * s. Each updateSystem call turns the current parameter values into a DoubleLinearSystem and
 * copies its sizes, index and initial state into one persistent
 * DoubleContinuousLinearDynamicSystem. The constructor runs updateSystem once and then wraps that
 * same system object in the builder. Later updates therefore reconfigure the object the builder
 * already holds instead of replacing it.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.model.parameter.DefaultParameter;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.jamox.model.parameter.ParameterContext;
import org.obvotec.jamox.model.parameter.ParameterContexts;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;

public class BLContinuousTransferFunction extends SISOBlock {

	/**
	 * Numerator and denominator are addressed by plain java names rather than ParameterKey
	 * constants, because initialize builds and injects their parameters itself.
	 */
	private final static String NUMERATOR = "numerator";

	private final static String DENOMINATOR = "denominator";

	private final static ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;

	private final static ParameterKey TAG_NAME = ParameterKey.TAG_NAME;

	private final static ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;

	private final static ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

	/**
	 * The numerator polynomial parsed during the most recent updateSystem. The denominator field
	 * below holds its counterpart.
	 */
	private DoublePolynomial numerator;

	private DoublePolynomial denominator;

	/**
	 * Created once in the constructor and mutated by every updateSystem, so the builder's
	 * reference stays valid.
	 */
	private DoubleContinuousLinearDynamicSystem system;

	public BLContinuousTransferFunction() {
		this.setHintsOfBlock(Messages.getString("BLContinuousTransferFunction.1"));
		this.setName("");
		this.system = new DoubleContinuousLinearDynamicSystem();
		// The linear model is filled in before the builder is created. This needs the parameters
		// to already hold parsed values, because updateSystem unboxes them.
		this.updateSystem();
		this.setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void initialize() {
		// The polynomial parameters use a custom parsing context, so they are injected here
		// instead of being registered like the others.
		DefaultParameter<?> numeratorParameter = this.createPolynomialParameter(NUMERATOR);
		numeratorParameter.setLabel(Messages.getString("BLContinuousTransferFunction.2"));
		DefaultParameter<?> denominatorParameter = this.createPolynomialParameter(DENOMINATOR);
		denominatorParameter.setLabel(Messages.getString("BLContinuousTransferFunction.3"));
		this.injectParameter(NUMERATOR, numeratorParameter);
		this.injectParameter(DENOMINATOR, denominatorParameter);
		this.registerParameter(INITIAL_STATE , EditorType.MM_SINGLE);
		this.registerParameter(TAG_NAME, EditorType.TEXTBOX);
		this.registerParameter(STATE_NUMBER , EditorType.TEXTBOX);
		this.registerParameter(IS_VARIABLE, EditorType.COMBO);
	}

	private DefaultParameter<DoublePolynomial> createPolynomialParameter(String javaName) {
		// The context parses expressions as polynomials in the variable "s".
		ParameterContext<DoublePolynomial> context = ParameterContexts.createPolynomialContext("s");
		DefaultParameter<DoublePolynomial> parameter = new DefaultParameter<DoublePolynomial>(context);
		parameter.setJavaName(javaName);
		return parameter;
	}

	@Override
	protected void setDefaultParameter() {
		// The defaults describe 1/(s + 1), a first-order system, with a one-element initial state
		// to match.
		ParameterElements.setParameterExpression(this, NUMERATOR, "1", true);
		ParameterElements.setParameterExpression(this, DENOMINATOR, "s + 1", true);
		ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'");
		// The tag and the state number both default to the block's id.
		ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this, STATE_NUMBER, String.valueOf(this.getId()));
		ParameterElements.setParameterExpression(this, IS_VARIABLE, "true");
	}

	@Override
	public void updateSystem() {
		DoubleMatrix initialState = (DoubleMatrix)ParameterElements.getParameterValue(this, INITIAL_STATE);
		String tagName = (String)ParameterElements.getParameterValue(this, TAG_NAME);
		// The STATE_NUMBER and IS_VARIABLE values must parse to Integer and Boolean, or these
		// casts fail.
		int stateNumber = (Integer)ParameterElements.getParameterValue(this, STATE_NUMBER);
		boolean isVariable = (Boolean)ParameterElements.getParameterValue(this, IS_VARIABLE);

		this.numerator = (DoublePolynomial)ParameterElements.getParameterValue(this, NUMERATOR);
		this.denominator = (DoublePolynomial)ParameterElements.getParameterValue(this, DENOMINATOR);

		// The numerator and denominator are combined into a rational function, and the factory
		// derives the state-space realisation and its state size from it.
		DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem((new DoubleRationalPolynomial(this.numerator, this.denominator)));
		linearSystem.setFormat(JamoxPreferences.getRealFormat());
		int stateSize = linearSystem.getStateSize();

		// If the initial state's row count differs from the derived state size, the corrector
		// adjusts it. This happens, for instance, when the denominator's order is raised but the
		// initial state keeps its old length. The parameter object is passed along with the value.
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
		// Marks this system as originating from a transfer function.
		this.system.setTransferFunction(true);
		this.system.setStateNumber(stateNumber);
		// The one IS_VARIABLE flag sets all four matrix flags, A, B, C and D, together.
		this.system.setHasVariableA(isVariable);
		this.system.setHasVariableB(isVariable);
		this.system.setHasVariableC(isVariable);
		this.system.setHasVariableD(isVariable);
	}

	/**
	 * Returns the value from the last updateSystem, or null if none has completed.
	 */
	public DoublePolynomial getNumerator() {
		return this.numerator;
	}

	public DoublePolynomial getDenominator() {
		return this.denominator;
	}

}

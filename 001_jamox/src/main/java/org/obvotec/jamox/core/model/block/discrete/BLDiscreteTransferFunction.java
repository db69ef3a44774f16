/*
 * Turns a discrete transfer function num(z)/den(z), entered as two polynomial parameters in z,
 * into a state-space discrete linear system that serves as this block's control system. initialize
 * registers the parameters and setDefaultParameter fills them with 0.5/(z - 0.5), a one-element
 * zero initial state, sampling interval 1, and a tag and state number taken from the block id.
 * updateSystem reads the values back, checks the denominator degree against the initial-state
 * length, builds a realization of the rational function, and copies sizes, initial state,
 * interval, tag, state number and variability flags into the one system object the block owns. The
 * constructor runs updateSystem once, so the parameters must already hold valid values when the
 * constructor body runs.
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
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 離散の伝達関数を表すブロックのクラス
 */
public class BLDiscreteTransferFunction extends SISOBlock {

    /**
     * Plain Java names for the two polynomial parameters, which are built and injected by hand;
     * the other parameters use the shared ParameterKey constants and go through registerParameter.
     */
    private static final String NUMERATOR = "numerator";
    private static final String DENOMINATOR = "denominator";
    private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
    private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
    private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
    private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
    private static final ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

    /**
     * Hold the polynomials from the latest updateSystem call; they are package-visible and are
     * overwritten on every update.
     */
    DoublePolynomial numerator;
    DoublePolynomial denominator;

    /**
     * Created once and then changed in place by each updateSystem, so the DoubleSystemBuilder
     * given this object in the constructor always sees the current configuration.
     */
    private DoubleDiscreteLinearDynamicSystem system;

    /**
     * 新しく生成されたインスタンスを格納するコンストラクタ
     */
    public BLDiscreteTransferFunction() {
        setHintsOfBlock(Messages.getString("BLDiscreteTransferFunction.0")); //$NON-NLS-1$
        setName("");

        // The system object must exist before updateSystem runs, because updateSystem only calls
        // setters on it.
        this.system = new DoubleDiscreteLinearDynamicSystem();
        try {
            updateSystem();
        } catch (InvalidElementStateException e) {
            // updateSystem declares a checked exception, and a constructor cannot recover from
            // invalid defaults, so construction fails with an unchecked exception instead.
            throw new RuntimeException(e);
        }
        setControlSystem(new DoubleSystemBuilder(this.system));
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The polynomial parameters get a z-variable context rather than a ParameterPatterns
        // validator, so their text is parsed as polynomials in z.
        DefaultParameter<?> numerator = createPolynomialParameter(NUMERATOR);
        numerator.setLabel(Messages.getString("BLDiscreteTransferFunction.2")); //$NON-NLS-1$
        DefaultParameter<?> denominator = createPolynomialParameter(DENOMINATOR);
        denominator.setLabel(Messages.getString("BLDiscreteTransferFunction.3")); //$NON-NLS-1$
        // Injected under the plain names, so later lookups by NUMERATOR and DENOMINATOR find these
        // objects.
        injectParameter(NUMERATOR, numerator);
        injectParameter(DENOMINATOR, denominator);

        registerParameter(INITIAL_STATE, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);
        registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
        registerParameter(TAG_NAME, EditorType.TEXTBOX);
        registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
        registerParameter(IS_VARIABLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    }

    private DefaultParameter<DoublePolynomial> createPolynomialParameter(String javaName) {
        // The context parses the expression as a polynomial in the variable z; the java name set
        // below is the key other code uses to look the parameter up.
        ParameterContext<DoublePolynomial> context = ParameterContexts.createPolynomialContext("z");
        DefaultParameter<DoublePolynomial> parameter = new DefaultParameter<DoublePolynomial>(context);
        parameter.setJavaName(javaName);
        return parameter;
    }

    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        ParameterElements.setParameterExpression(this, NUMERATOR, "0.5", true);
        ParameterElements.setParameterExpression(this, DENOMINATOR, "z - 0.5", true);
        // The default denominator z - 0.5 has degree 1, so the initial state is a single zero
        // written as a transposed one-element matrix, which satisfies the degree check in
        // updateSystem.
        ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'");
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1");
        // Tag name and state number both default to the block id, which gives each new block its
        // own tag and state number.
        ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(getId()));
        ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + getId()); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, IS_VARIABLE, "true"); //$NON-NLS-1$
    }

    @Override
    public void updateSystem() throws InvalidElementStateException {
        // Each cast assumes the parameter's pattern already produced the matching type, for
        // example NATURAL_NUMBER giving an Integer; any other type throws ClassCastException.
        DoubleMatrix initialState = (DoubleMatrix)(ParameterElements.getParameterValue(this, INITIAL_STATE));
        int stateNumber = (Integer)(ParameterElements.getParameterValue(this, STATE_NUMBER));
        double sampleTime = (Double)(ParameterElements.getParameterValue(this, SAMPLING_INTERVAL));
        String tagName = (String)(ParameterElements.getParameterValue(this, TAG_NAME));
        boolean isVariable = (Boolean)(ParameterElements.getParameterValue(this, IS_VARIABLE));

        this.numerator = (DoublePolynomial)(ParameterElements.getParameterValue(this, NUMERATOR));
        this.denominator = (DoublePolynomial)(ParameterElements.getParameterValue(this, DENOMINATOR));

        // Rejects a mismatched initial state before any realization is built. With the defaults,
        // degree 1 equals 1 row and the check passes; a denominator z^2 - 1 with a one-row state
        // would throw.
        if (this.denominator.getDegree() != initialState.getRowSize())
            throw new InvalidElementStateException(Messages.getString("BLDiscreteDynamicSystem.2")); //$NON-NLS-1$

        // Builds the state-space realization from the ratio numerator/denominator; its input,
        // output and state sizes are taken from this object below.
        DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(new DoubleRationalPolynomial(this.numerator, this.denominator));
        linearSystem.setFormat(JamoxPreferences.getRealFormat());

        // After the degree check the row count already equals the denominator degree, so the
        // correction below runs only when the realization's state size differs from that degree.
        int stateSize = linearSystem.getStateSize();

        if (initialState.getRowSize() != stateSize) {
            Parameter<?> initialStateParameter = getParameterFromJavaName(INITIAL_STATE.getVariableName());
            // Replaces the initial state with one of length stateSize. The initial-state parameter
            // is passed along so the corrector can work with the parameter as well as the value.
            initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateSize);
        }

        // Sizes are copied from the realization, not from the parameters, so the system always
        // matches the realization that was just installed.
        this.system.setLinearSystem(linearSystem);
        this.system.setInputSize(linearSystem.getInputSize());
        this.system.setOutputSize(linearSystem.getOutputSize());
        this.system.setStateSize(linearSystem.getStateSize());
        this.system.setInitialState(initialState);
        this.system.setSamplingInterval(sampleTime);
        this.system.setTag(tagName);
        this.system.setStateNumber(stateNumber);
        // The single IS_VARIABLE parameter sets all four matrix flags together; they cannot differ
        // from each other.
        this.system.setHasVariableA(isVariable);
        this.system.setHasVariableB(isVariable);
        this.system.setHasVariableC(isVariable);
        this.system.setHasVariableD(isVariable);
    }
}

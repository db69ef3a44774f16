/*
 * Builds a discrete transfer function from zeros, poles and a gain, turns it into a state-space
 * discrete linear system, and installs that system as the block's control system. Zeros and poles
 * may be entered as real or complex matrices; updateSystem converts both to complex form, gives an
 * empty list a 1x0 shape, and passes them with the gain to Zp2tfn to get a rational polynomial.
 * The initial state is corrected to the realization's state size rather than rejected, unlike the
 * degree check in the transfer-function block. The constructor runs updateSystem once, and the
 * results stored in zeros, poles and gain are the values the matching figure reads to draw its
 * label.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.block.continuous.CorrectorOfInitialState;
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
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 零点極表現の伝達関数表現のクラス
 */
public class BLDiscreteZeroPole extends SISOBlock {

    /**
     * The zero, pole and gain values are stored in the package-visible fields below, not read
     * again from the parameters, by BLDiscreteZeroPoleFigure.
     */
    private static final ParameterKey ZEROS = ParameterKey.ZEROS;
    private static final ParameterKey POLES = ParameterKey.POLES;
    private static final ParameterKey GAIN = ParameterKey.GAIN;

    private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
    private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
    private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
    private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;
    private static final ParameterKey IS_VARIABLE = ParameterKey.IS_VARIABLE;

    /**
     * Always complex after updateSystem, even when real values were entered, so readers never have
     * to check the type.
     */
    DoubleComplexMatrix zeros;
    DoubleComplexMatrix poles;
    DoubleMatrix gain;

    /**
     * Created once and changed in place by updateSystem, so the DoubleSystemBuilder built in the
     * constructor keeps seeing the current configuration.
     */
    private DoubleDiscreteLinearDynamicSystem system;

    /**
     * 新しく生成されたインスタンスを格納するコンストラクタ
     */
    public BLDiscreteZeroPole() {
        setName("");
        setHintsOfBlock(Messages.getString("BLDiscreteZeroPole.1")); //$NON-NLS-1$

        // Must exist before updateSystem, which only calls setters on it.
        this.system = new DoubleDiscreteLinearDynamicSystem();
        try {
            updateSystem();
        } catch (InvalidElementStateException e) {
            // Invalid defaults cannot be fixed inside a constructor, so the checked exception is
            // rethrown unchecked and construction fails.
            throw new RuntimeException(e);
        }

        setControlSystem(new DoubleSystemBuilder(this.system));
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Zeros and poles accept the general MATRIX pattern so that complex entries are allowed,
        // while the gain must be real.
        registerParameter(ZEROS, ParameterPatterns.MATRIX, EditorType.MM_SINGLE);
        registerParameter(POLES, ParameterPatterns.MATRIX, EditorType.MM_SINGLE);
        registerParameter(GAIN, ParameterPatterns.REAL_MATRIX, EditorType.MM_SINGLE);

        // The initial state must be a real column vector; the transfer-function block uses a
        // looser real-matrix pattern here.
        registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
        registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
        registerParameter(TAG_NAME, EditorType.TEXTBOX);
        registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
        registerParameter(IS_VARIABLE, ParameterPatterns.BOOLEAN, EditorType.COMBO);
    }

    @Override
    protected void setDefaultParameter() {
        ParameterElements.setParameterExpression(this, ZEROS, "[-0.5]");
        // Two poles with one zero; the two-element initial state is there to give one entry per
        // pole.
        ParameterElements.setParameterExpression(this, POLES, "[0, 0.5]");
        ParameterElements.setParameterExpression(this, GAIN, "[1]");
        ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0, 0]'");
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1");
        ParameterElements.setParameterExpression(this, TAG_NAME, String.valueOf(getId()));
        ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + getId()); //$NON-NLS-1$
        ParameterElements.setParameterExpression(this, IS_VARIABLE, "true"); //$NON-NLS-1$
    }

    @Override
    public void updateSystem() throws InvalidElementStateException {
        Matrix<?, ?> zerosValue = (Matrix<?, ?>) ParameterElements.getParameterValue(this, ZEROS);
        // Converting real input to complex here means every later step works only with
        // DoubleComplexMatrix.
        if (zerosValue.isComplex()) {
            this.zeros = (DoubleComplexMatrix) zerosValue;
        } else {
            this.zeros = ((DoubleMatrix) zerosValue).toComplex();
        }

        Matrix<?, ?> polesValue = (Matrix<?, ?>) ParameterElements.getParameterValue(this, POLES);
        if (polesValue.isComplex()) {
            this.poles = (DoubleComplexMatrix) polesValue;
        } else {
            this.poles = ((DoubleMatrix) polesValue).toComplex();
        }

        // 空の零点・極は1x0の複素行列にする
        if (this.zeros.length() == 0)
            this.zeros = this.zeros.createZero(1, 0);
        if (this.poles.length() == 0)
            this.poles = this.poles.createZero(1, 0);

        // The gain is read after the zeros and poles; the figure later reads a single element of
        // it for the label.
        this.gain = (DoubleMatrix) ParameterElements.getParameterValue(this, GAIN);

        DoubleMatrix initialState = (DoubleMatrix) ParameterElements.getParameterValue(this, INITIAL_STATE);
        // Each cast relies on the registered pattern producing the matching type; anything else
        // throws ClassCastException.
        int stateNumber = (Integer) ParameterElements.getParameterValue(this, STATE_NUMBER);
        double sampleTime = (Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);
        String tagName = (String) ParameterElements.getParameterValue(this, TAG_NAME);
        boolean isVariable = (Boolean) ParameterElements.getParameterValue(this, IS_VARIABLE);

        // Combines the zeros, poles and gain into one rational polynomial in z, which is then
        // realized in state-space form.
        DoubleRationalPolynomial transferFunction = Zp2tfn.zp2tfn(this.zeros, this.poles, this.gain);
        DoubleLinearSystem linearSystem = DoubleLinearSystemFactory.createLinearSystem(transferFunction);

        // Sets the number format for the realization from the user's real-number preference.
        linearSystem.setFormat(JamoxPreferences.getRealFormat());

        int stateSize = linearSystem.getStateSize();

        // There is no degree check here, so a wrong-length initial state is resized to the
        // realization's state size instead of raising an error.
        if (initialState.getRowSize() != stateSize) {
            Parameter<?> initialStateParameter = getParameterFromJavaName(INITIAL_STATE.getVariableName());
            initialState = CorrectorOfInitialState.correctInitialState(initialStateParameter, initialState, stateSize);
        }

        // Sizes come from the realization, so the system stays consistent with the model that was
        // just built even when the initial state was corrected.
        this.system.setLinearSystem(linearSystem);
        this.system.setInputSize(linearSystem.getInputSize());
        this.system.setOutputSize(linearSystem.getOutputSize());
        this.system.setStateSize(linearSystem.getStateSize());
        this.system.setInitialState(initialState);
        this.system.setSamplingInterval(sampleTime);
        this.system.setTag(tagName);
        this.system.setStateNumber(stateNumber);
        // One IS_VARIABLE parameter sets all four matrix flags together.
        this.system.setHasVariableA(isVariable);
        this.system.setHasVariableB(isVariable);
        this.system.setHasVariableC(isVariable);
        this.system.setHasVariableD(isVariable);
    }
}

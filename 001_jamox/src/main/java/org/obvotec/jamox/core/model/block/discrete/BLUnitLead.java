/*
 * Models the unit-lead block as a single-input single-output block whose behaviour comes from a
 * DoubleUnitLeadSystem. It registers four parameters: initial state, sampling interval, tag name
 * and state number. updateSystem reads their current values, builds a fresh system from them and
 * installs it wrapped in a DoubleSystemBuilder. Defaults draw on a static counter shared by all
 * instances, so successive blocks get distinct tag and state-number defaults.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleUnitLeadSystem;

/**
 * 単位進み(z)ブロック。
 */
public class BLUnitLead extends SISOBlock {
    private static final ParameterKey INITIAL_STATE = ParameterKey.INITIAL_STATE;
    private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;
    private static final ParameterKey TAG_NAME = ParameterKey.TAG_NAME;
    private static final ParameterKey STATE_NUMBER = ParameterKey.STATE_NUMBER;

    private DoubleUnitLeadSystem system;
    /**
     * Shared by every instance, starts at 1 and is incremented once per setDefaultParameter call.
     */
    private static int unitLeadSize = 1;

    /**
     * コンストラクタ
     */
    public BLUnitLead() {
        setName("");
        // Builds and installs the control system from the parameter values at construction time.
        updateSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
        // The initial state must match a real column vector and the state number a natural number;
        // the tag name is registered with no pattern.
        registerParameter(INITIAL_STATE, ParameterPatterns.REAL_COLUMN_VECTOR, EditorType.MM_SINGLE);
        registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
        registerParameter(TAG_NAME, EditorType.TEXTBOX);
        registerParameter(STATE_NUMBER, ParameterPatterns.NATURAL_NUMBER, EditorType.TEXTBOX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        ParameterElements.setParameterExpression(this, INITIAL_STATE, "[0]'");
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1");
        // With the counter at 1 this yields tag "g1" and state number "1", and the counter becomes
        // 2, so the next default gives "g2" and "2". The initial state "[0]'" is a one-element
        // column written as a transposed row.
        ParameterElements.setParameterExpression(this, TAG_NAME, "g" + unitLeadSize);
        ParameterElements.setParameterExpression(this, STATE_NUMBER, "" + unitLeadSize);
        unitLeadSize++;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        final DoubleMatrix initialState = (DoubleMatrix)ParameterElements.getParameterValue(this, INITIAL_STATE);
        final double samplingInterval = (Double)ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);
        final int stateNumber = (Integer)ParameterElements.getParameterValue(this, STATE_NUMBER);
        final String tagName = (String)ParameterElements.getParameterValue(this, TAG_NAME);
        // A new system object replaces the previous one on every call rather than being updated in
        // place, so all four values are reapplied together. The casts above assume each value has
        // the type its registered pattern parses to.
        system = new DoubleUnitLeadSystem();
        system.setInitialState(initialState);
        system.setSamplingInterval(samplingInterval);
        system.setTag(tagName);
        system.setStateNumber(stateNumber);
        setControlSystem(new DoubleSystemBuilder(system));
    }
}

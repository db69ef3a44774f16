/*
 * Models a first-order hold block with one parameter, the sampling interval. initialize registers
 * it as a double in a single-line editor, and setDefaultParameter sets it to 1.0. updateSystem
 * copies the parsed value into the DoubleFirstOrderHoldSystem, which the constructor wraps in a
 * DoubleSystemBuilder.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleFirstOrderHoldSystem;

/**
 * First-Order Holdブロック。
 */
public class BLFirstOrderHold extends SISOBlock {

    private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

    private DoubleFirstOrderHoldSystem system;

    /**
     * コンストラクタ
     */
    public BLFirstOrderHold() {
        setHintsOfBlock(Messages.getString("BLFirstOrderHold.0")); //$NON-NLS-1$
        this.system = new DoubleFirstOrderHoldSystem();
        // Runs only after the system field is assigned, because updateSystem writes to it. The
        // interval is applied before the system is handed to the builder.
        updateSystem();
        setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
        registerParameter(SAMPLING_INTERVAL, ParameterPatterns.DOUBLE, EditorType.MM_SINGLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1.0"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // The cast relies on the DOUBLE pattern registered in initialize to give a Double value.
        this.system.setSamplingInterval((Double) ParameterElements.getParameterValue(this, SAMPLING_INTERVAL));
    }
}

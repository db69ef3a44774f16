/*
 * Models the zero-order-hold block as a single-input single-output block backed by one
 * DoubleZeroOrderHoldSystem that lives as long as the block. Its only parameter is the sampling
 * interval, defaulting to "1.0". updateSystem reads the parsed value and pushes it into the
 * existing system instead of rebuilding it.
 */
package org.obvotec.jamox.core.model.block.discrete;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;
import org.obvotec.jamox.model.parameter.EditorType;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discrete.DoubleZeroOrderHoldSystem;

/**
 * Zero-Order Holdブロック。
 */
public class BLZeroOrderHold extends SISOBlock {
    private static final ParameterKey SAMPLING_INTERVAL = ParameterKey.SAMPLING_INTERVAL;

    private DoubleZeroOrderHoldSystem system;

    /**
     * コンストラクタ
     */
    public BLZeroOrderHold() {
        setHintsOfBlock(Messages.getString("BLZeroOrderHold.0")); //$NON-NLS-1$
        setName(Messages.getString("BLZeroOrderHold.1")); //$NON-NLS-1$
        // The system must be assigned before updateSystem, which dereferences it. The builder
        // wrapping it is installed afterwards, so it already holds the sampling interval.
        system = new DoubleZeroOrderHoldSystem();
        updateSystem();
        setControlSystem(new DoubleSystemBuilder(system));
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
        // デフォルト値は1.0
        ParameterElements.setParameterExpression(this, SAMPLING_INTERVAL, "1.0");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // サンプル時間を取得
        final double sampleTime = (Double)ParameterElements.getParameterValue(this, SAMPLING_INTERVAL);
        // Changes the same system object the builder wraps, so the new interval takes effect
        // without reinstalling the builder. The cast assumes the value was parsed as a double by
        // its registered pattern.
        system.setSamplingInterval(sampleTime);
    }
}

/*
 * Single-input single-output block whose control system wraps a signum function. It has no
 * parameters, so both the default-parameter hook and updateSystem are empty.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleSignumFunction;

/**
 * 符号関数ブロック。
 */
public class BLSignumFunction extends SISOBlock {

    /**
     * コンストラクタ
     */
    public BLSignumFunction() {
        setHintsOfBlock(Messages.getString("BLSignumFunction.0")); //$NON-NLS-1$
        // The system is built once here; because updateSystem does nothing, it never changes after
        // construction.
        setControlSystem(new DoubleSystemBuilder(new DoubleSignumFunction()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
        // このブロックのパラメータはないです
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
    }
}

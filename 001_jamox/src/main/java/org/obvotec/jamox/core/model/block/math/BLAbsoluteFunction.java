/*
 * Models the absolute-value block as a single-input single-output block backed by a
 * DoubleAbsoluteFunction created once in the constructor. It has no parameters, so
 * setDefaultParameter and updateSystem have nothing to do and the installed builder is never
 * replaced.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleAbsoluteFunction;

/**
 * 絶対値ブロック。
 */
public class BLAbsoluteFunction extends SISOBlock {
    private DoubleAbsoluteFunction system;

    /**
     * コンストラクタ
     */
    public BLAbsoluteFunction() {
        setHintsOfBlock(Messages.getString("BLAbsoluteFunction.1")); //$NON-NLS-1$
        system = new DoubleAbsoluteFunction();
        setControlSystem(new DoubleSystemBuilder(system));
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

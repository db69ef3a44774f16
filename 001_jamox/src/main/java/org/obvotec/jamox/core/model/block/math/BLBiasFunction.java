/*
 * Models the bias-addition block as a single-input single-output block backed by a
 * DoubleBiasFunction created once in the constructor. No parameters are registered or defaulted
 * here, so updateSystem is empty and the installed builder is never replaced.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleBiasFunction;

/**
 * バイアス加算ブロック。
 */
public class BLBiasFunction extends SISOBlock {
    private DoubleBiasFunction system;

    /**
     * コンストラクタ
     */
    public BLBiasFunction() {
        setHintsOfBlock(Messages.getString("BLBiasFunction.1")); //$NON-NLS-1$
        system = new DoubleBiasFunction();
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

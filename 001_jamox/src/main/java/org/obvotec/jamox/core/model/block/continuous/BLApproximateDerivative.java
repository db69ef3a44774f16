/*
 * Single-input single-output block backed by a DoubleApproximateDerivativeSystem. The constructor
 * creates that system and passes it to a DoubleSystemBuilder, which is set as the block's control
 * system.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleApproximateDerivativeSystem;

/**
 * 近似微分ブロックを表すクラスです．
 * <p>
 * 
 */
public class BLApproximateDerivative extends SISOBlock {

    private DoubleApproximateDerivativeSystem system;

    /**
     * インスタンス化します．
     */
    public BLApproximateDerivative() {
        this.setHintsOfBlock(Messages.getString("BLDerivative.1")); //$NON-NLS-1$
        this.system = new DoubleApproximateDerivativeSystem();
        this.setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * This method and updateSystem are empty: the block sets no default parameters, so the system
     * is used as constructed.
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {}

    @Override
    public void updateSystem() {}
}

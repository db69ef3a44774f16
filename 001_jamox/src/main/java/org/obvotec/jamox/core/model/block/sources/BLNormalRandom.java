/*
 * A source block for normally distributed random signals. The constructor creates a
 * DoubleNormalRandomSource and registers it through a DoubleSystemBuilder. setDefaultParameter and
 * updateSystem are empty, so the source keeps whatever settings it was built with.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleNormalRandomSource;

/**
 * Source block of normally distributed random signals.
 * 
 */
public class BLNormalRandom extends SOBlock {

    private DoubleNormalRandomSource source;

    /**
     * Creates instance
     */
    public BLNormalRandom() {
        setHintsOfBlock(Messages.getString("BLNormalRandom.0")); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$

        // Unlike the MaTX block, the system is created in the constructor, so it exists before any
        // parameter hook runs.
        this.source = new DoubleNormalRandomSource();
        setControlSystem(new DoubleSystemBuilder(this.source));
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.obvotec.jamox.core.model.block.Block#setDefaultParameter()
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {

    }

    /**
     * 制御系をアップデートする。
     * 
     */
    @Override
    public void updateSystem() {

    }

}

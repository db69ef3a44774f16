/*
 * A source block for pulse signals. The constructor creates a DoublePulseSource and registers it
 * through a DoubleSystemBuilder. setDefaultParameter and updateSystem are empty, so the source
 * keeps whatever settings it was built with.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoublePulseSource;

/**
 * Source block of pulse signals.
 * 
 */
public class BLPulse extends SOBlock {

    private DoublePulseSource source;

    /**
     * Creates instance
     */
    public BLPulse() {
        setHintsOfBlock(Messages.getString("BLPulse.0")); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$

        // The system is created in the constructor, so it exists before any parameter hook runs.
        this.source = new DoublePulseSource();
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

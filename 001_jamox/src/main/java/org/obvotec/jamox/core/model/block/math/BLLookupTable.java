/*
 * Lookup-table block that wraps a lookup-table system in a builder as its control system. No
 * parameters are registered here, and setDefaultParameter() and updateSystem() do nothing, so the
 * system keeps the state its own constructor gives it.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleLookupTable;

/**
 * ãƒ«ãƒƒã‚¯ã‚¢ãƒƒãƒ—ãƒ†ãƒ¼ãƒ–ãƒ«ãƒ–ãƒ­ãƒƒã‚¯ã§ã™ã€‚
 * 
 * 
 */
public class BLLookupTable extends SISOBlock {
    private DoubleLookupTable system;

    /**
     * Creates a new instance.
     */
    public BLLookupTable() {
        this.setHintsOfBlock(Messages.getString("BLLookupTable.0")); //$NON-NLS-N$
        this.system = new DoubleLookupTable();
        this.setControlSystem(new DoubleSystemBuilder(this.system));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultParameter() throws ParameterFormatException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
    }
}

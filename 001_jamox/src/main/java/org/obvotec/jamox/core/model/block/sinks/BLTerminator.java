/*
 * A terminator block that wraps a DoubleTerminator sink in a DoubleSystemBuilder. With no
 * parameters, setDefaultParameter and updateSystem do nothing.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.DoubleTerminator;

/**
 * Terminator block.
 *
 */
public class BLTerminator extends SIBlock {

	private DoubleTerminator sink;


	/**
	 * constructor
	 */
	public BLTerminator() {
		this.setHintsOfBlock(Messages.getString("BLTerminator.0"));//$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$
		this.sink = new DoubleTerminator();
		// The sink and its builder are fixed here; nothing later replaces or reconfigures them.
		this.setControlSystem(new DoubleSystemBuilder(this.sink));
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#setDefaultParameter()
	 */
	@Override
	protected void setDefaultParameter() {
		// do noting
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#updateSystem()
	 */
	@Override
	public void updateSystem() {
		// do noting
	}

}

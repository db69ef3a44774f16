/*
 * A scope block whose control system wraps a VariableSink. It has no parameters, so its
 * default-parameter and update hooks do nothing.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * Scope block.
 *
 */
public class BLScope extends SIBlock {

	/**
	 * Created during field initialization, so it already exists when the constructor wraps it in
	 * the builder.
	 */
	private VariableSink system = new VariableSink();


	/**
	 * constructor
	 */
	public BLScope() {
		this.setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#setDefaultParameter()
	 */
	@Override
	protected void setDefaultParameter() {
		// do nothing
	}

	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#updateSystem()
	 */
	@Override
	public void updateSystem() {
		// do nothing
	}

}

package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;

/**
 * Variable block.
 * 
 */
public class BLVariable extends SIBlock {

	private VariableSink sink;


	/**
	 * constructor
	 */
	public BLVariable() {
		this.setHintsOfBlock(Messages.getString("BLVariable.0")); //$NON-NLS-1$
		this.setName(""); //$NON-NLS-1$
		// The sink owns the variable name; getVariableName reads it from here.
		this.sink = new VariableSink();
		this.setControlSystem(new DoubleSystemBuilder(this.sink));
	}


	/**
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#setDefaultParameter()
	 */
	@Override
	protected void setDefaultParameter() {
		// noting
	}

	/**
	 * return variable name for matrix matlab
	 * 
	 * @return variable name
	 */
	public String getVariableName() {
		// This is the same name VariableSink uses when exporting its data.
		return sink.getVariableName();
	}


	/**
	 * do nothing.
	 * 
	 * @see org.obvotec.jamox.core.model.block.AbstractBlock#updateSystem()
	 */
	@Override
	public void updateSystem() {
		// do nothing
	}
}

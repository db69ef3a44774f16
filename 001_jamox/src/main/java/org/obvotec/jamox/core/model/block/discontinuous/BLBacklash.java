/*
 * A diagram block wrapping a fixed backlash model. The constructor sets the localized name and
 * hint, creates the DoubleBacklash and hands it to the base class through a DoubleSystemBuilder.
 * setDefaultParameter and updateSystem are empty.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleBacklash;

/**
 * Backlash
 * 
 */
public class BLBacklash extends SISOBlock {
	/**
	 * Assigned once in the constructor; nothing here replaces it later.
	 */
	private DoubleBacklash system;

	/**
	 * Backlashを作成します．
	 */
	public BLBacklash() {
		setName(Messages.getString("BLBacklash.0")); //$NON-NLS-1$
		setHintsOfBlock(Messages.getString("BLBacklash.1"));
		this.system = new DoubleBacklash();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// 変更するパラメータなし．
	}

	@Override
	public void updateSystem() {
		// システムを変更することはできない．
	}

}

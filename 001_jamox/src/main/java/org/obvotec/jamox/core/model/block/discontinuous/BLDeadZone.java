/*
 * A diagram block for a dead zone with a fixed model. The constructor sets the localized hint and
 * name, creates the DoubleDeadZone and registers it through a DoubleSystemBuilder.
 * setDefaultParameter and updateSystem leave it unchanged.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleDeadZone;

/**
 * Dead Zone
 * 
 */
public class BLDeadZone extends SISOBlock {
	private DoubleDeadZone system;

	/**
	 * Dead Zoneを作成する．
	 */
	public BLDeadZone() {
		setHintsOfBlock(Messages.getString("BLDeadZone.0"));
		setName(Messages.getString("BLDeadZone.1"));
		this.system = new DoubleDeadZone();
		// Registering in the constructor means the block carries its system from creation onward.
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
		// システムを変更できない．
	}

}

/*
 * A diagram block for saturation with a fixed model. The constructor sets the localized hint and
 * name, creates the DoubleSaturation and registers it through a DoubleSystemBuilder.
 * setDefaultParameter and updateSystem leave it unchanged.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleSaturation;

/**
 * Saturation
 * 
 */
public class BLSaturation extends SISOBlock {
	// Saturationのモデル．
	private DoubleSaturation system;

	/**
	 * Saturationを作成する．
	 */
	public BLSaturation() {
		setHintsOfBlock(Messages.getString("BLSaturation.0"));
		setName(Messages.getString("BLSaturation.1"));
		this.system = new DoubleSaturation();
		// Registration happens at construction, so the system is present before any parameter hook
		// runs.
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
		// サチュレーションを変更することはできない．
	}

}

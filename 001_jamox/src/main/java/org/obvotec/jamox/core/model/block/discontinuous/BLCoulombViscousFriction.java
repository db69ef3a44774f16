/*
 * A diagram block for Coulomb and viscous friction with a fixed model. The constructor sets the
 * localized hint and name, creates the DoubleCoulombViscousFriction and registers it through a
 * DoubleSystemBuilder. The parameter and update hooks do nothing.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleCoulombViscousFriction;

/**
 * Coulumb Viscous Friction
 * 
 */
public class BLCoulombViscousFriction extends SISOBlock {
	private DoubleCoulombViscousFriction system;

	/**
	 * Coulumb Viscous Frictionを作成する．
	 */
	public BLCoulombViscousFriction() {
		setHintsOfBlock(Messages.getString("BLCoulombViscousFriction.0"));
		setName(Messages.getString("BLCoulombViscousFriction.1"));
		this.system = new DoubleCoulombViscousFriction();
		// The builder is registered in the constructor, so the block has its system as soon as it
		// exists, unlike BLQuantizer, which waits for setDefaultParameter.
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

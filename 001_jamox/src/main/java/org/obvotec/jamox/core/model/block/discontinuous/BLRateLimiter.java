/*
 * A diagram block for a rate limiter with a fixed model. The constructor sets the localized hint
 * and name, creates the DoubleRateLimiter and registers it through a DoubleSystemBuilder. The
 * parameter and update hooks do nothing.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleRateLimiter;

/**
 * Rate Limiter
 * 
 */
public class BLRateLimiter extends SISOBlock {
	// Rate Limiterのモデル．
	private DoubleRateLimiter system;

	/**
	 * Rate Limiterを作成する．
	 */
	public BLRateLimiter() {
		setHintsOfBlock(Messages.getString("BLRateLimiter.0"));
		setName(Messages.getString("BLRateLimiter.1"));
		this.system = new DoubleRateLimiter();
		// The system exists from construction, so setDefaultParameter has nothing to create.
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
		// Rate Limiterを変更することはできない．
	}

}

/*
 * Clock source block for the diagram model. The constructor creates one clock source, wraps it in
 * a system builder and installs that builder as the block's control system. The block takes no
 * parameters, so its default-parameter and update hooks do nothing.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleClockSource;

/**
 * クロックを表すシステムです．
 */
public class BLClock extends SOBlock {
	private DoubleClockSource source;

	/**
	 * コンストラクタです．
	 */
	public BLClock() {
		setHintsOfBlock(Messages.getString("BLClock.1")); //$NON-NLS-1$
		this.source = new DoubleClockSource();
		setControlSystem(new DoubleSystemBuilder(this.source));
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

/*
 * Defines the transport-delay block. The constructor sets the hint text and wraps a
 * DoubleTransportDelay in a DoubleSystemBuilder. The delay system holds its own parameters, so the
 * default-parameter and update hooks do nothing.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.continuous.DoubleTransportDelay;

/**
 * むだ時間ブロック。遅れ時間などのパラメータはシステムが持ちます。
 */
public class BLTransportDelay extends SISOBlock {

	/**
	 * コンストラクタ
	 */
	public BLTransportDelay() {
		setHintsOfBlock(Messages.getString("BLTransportDelay.0")); //$NON-NLS-1$
		setControlSystem(new DoubleSystemBuilder(new DoubleTransportDelay()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// パラメータはシステムが持ちます
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
	}
}

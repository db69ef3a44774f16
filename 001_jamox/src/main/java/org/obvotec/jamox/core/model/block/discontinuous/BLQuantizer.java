/*
 * A diagram block for a quantizer with a fixed model. The constructor sets only the name and hint.
 * The DoubleQuantizer and its builder are created in setDefaultParameter, so the model does not
 * exist until that hook runs. updateSystem does nothing.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.discontinuous.DoubleQuantizer;

/**
 * Quantizer
 * 
 */
public class BLQuantizer extends SISOBlock {
	// Quantizerのモデル．
	private DoubleQuantizer system;

	/**
	 * Quantizerを作成する．
	 */
	public BLQuantizer() {
		setName(Messages.getString("BLQuantizer.0"));
		setHintsOfBlock(Messages.getString("BLQuantizer.1"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// Each call replaces the model and re-registers a fresh builder.
		this.system = new DoubleQuantizer();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
		// Quantizerを変更することはできない．
	}

}

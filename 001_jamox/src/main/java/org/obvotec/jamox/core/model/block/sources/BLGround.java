/*
 * Ground source block. The constructor creates a ground source, wraps it in a system builder,
 * installs it as the control system and clears the name. The block takes no parameters, so its
 * default-parameter and update hooks are empty.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleGround;

/**
 * グランドを表すシステムです．
 */
public class BLGround extends SOBlock {
	private DoubleGround source;
	
	/**
	 * コンストラクタです．
	 */
	public BLGround() {
		setHintsOfBlock(Messages.getString("BLGround.0")); //$NON-NLS-1$
		setName("");		 //$NON-NLS-1$
		
		this.source = new DoubleGround();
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

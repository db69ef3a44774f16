/*
 * A hit-crossing block that only sets its localized name. It registers no control system, and its
 * parameter and update hooks are empty.
 */
package org.obvotec.jamox.core.model.block.discontinuous;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;

/**
 * Hit Crossing
 * 
 */
public class BLHitCrossing extends SISOBlock {
	/**
	 * Hit Crossingを作成する．
	 */
	public BLHitCrossing() {
		// Unlike the sibling blocks, no hint text is set here.
		setName(Messages.getString("BLHitCrossing.0")); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// 変更するパラメータなし．
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSystem() {
	}

}

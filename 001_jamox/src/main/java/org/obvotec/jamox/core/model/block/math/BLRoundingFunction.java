/*
 * Defines a rounding-function block. The DoubleRoundingFunction holds the choice of rounding
 * method as its own parameter, so the block's default and update hooks are empty. The system is
 * kept as a field so getFunction can report its expression.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleRoundingFunction;

/**
 * 丸め関数ブロックです．丸め方はシステムのパラメータで選びます．
 *
 */
public class BLRoundingFunction extends SISOBlock {

	private DoubleRoundingFunction system;

	/**
	 * 丸め関数ブロックを作成します.
	 */
	public BLRoundingFunction() {
		setHintsOfBlock(Messages.getString("BLRoundingFunction.0")); //$NON-NLS-1$

		this.system = new DoubleRoundingFunction();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
		// パラメータはシステムが持ちます
	}

	@Override
	public void updateSystem() {
	}

	/**
	 * 丸め関数の式を返します.
	 * 
	 * @return 丸め関数の式 (例: floor(u))
	 */
	public String getFunction() {
		// Delegates to the system, which owns the selected rounding expression.
		return this.system.getFunction();
	}
}

/*
 * Wraps a DoubleMathematicalFunction as a single-input single-output block. The constructor
 * creates the function system and hands it to the block through a DoubleSystemBuilder.
 * setDefaultParameter and updateSystem have no work of their own here, and the block's text comes
 * from the system.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.math.DoubleMathematicalFunction;

/**
 * 任意数学関数ブロックです．
 *
 */
public class BLMathematicalFunction extends SISOBlock {

	private DoubleMathematicalFunction system;


	/**
	 * 任意数学関数ブロックを作成します.
	 */
	public BLMathematicalFunction() {
		setHintsOfBlock(Messages.getString("BLMathematicalFunction.1")); //$NON-NLS-1$
		
		this.system = new DoubleMathematicalFunction();
		setControlSystem(new DoubleSystemBuilder(this.system));
	}

	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
	}

	@Override
	public void updateSystem() {
	}

	@Override
	public String toString() {
		return this.system.toString();
	}

	/**
	 * 定義された式を返します.
	 * 
	 * @return 定義された式
	 */
	public String getFunction() {
		// BLMathematicalFunctionFigure draws this text as the label inside the block.
		return this.system.getFunction();
	}
}

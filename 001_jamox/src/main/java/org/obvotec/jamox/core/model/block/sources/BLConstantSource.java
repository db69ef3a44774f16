/*
 * Constant-value source block. The constructor creates a constant source, wraps it in a system
 * builder and starts the block with an empty name. The figure reads the value through getConstant
 * to draw its label.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SOBlock;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.source.DoubleConstantSource;

/**
 * 定数を表すシステムです．
 */
public class BLConstantSource extends SOBlock {
	private DoubleConstantSource source;

	/**
	 * コンストラクタです．
	 */
	public BLConstantSource() {
		setHintsOfBlock(Messages.getString("BLConstantSource.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
		this.source = new DoubleConstantSource();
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

	/**
	 * Delegates to the source created in the constructor; the figure calls this on every redraw to
	 * build its label.
	 */
	public DoubleMatrix getConstant() {
		return this.source.getConstant();
	}
}

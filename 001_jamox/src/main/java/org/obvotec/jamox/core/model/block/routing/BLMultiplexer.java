/*
 * Block that merges several inputs into one signal. Its only routing work is a multiplexer entry
 * from all input nodes to the output node in the adjacency matrix.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.MISOBlock;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * 複数の入力信号を縦に並べて一つの信号にするブロックです。
 */
public class BLMultiplexer extends MISOBlock {

	/**
	 * コンストラクタです。
	 */
	public BLMultiplexer() {
		setHintsOfBlock(Messages.getString("BLMultiplexer.0")); //$NON-NLS-1$
		setName(""); //$NON-NLS-1$
	}

	@Override
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
		// Skipped when the output has no link, which leaves the matrix unchanged.
		if (Blocks.getToLink(this) != null) {
			adjacencyMatrix.addMultiplexer(getInputNodes(), getOutputNode());
		}
		return adjacencyMatrix;
	}
}

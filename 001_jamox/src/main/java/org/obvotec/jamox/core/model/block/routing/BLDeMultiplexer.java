/*
 * Routing block whose addRoute registers its input node and output nodes as a demultiplexer in the
 * adjacency matrix. It does so only when Blocks.getFromLink finds a link for it, and it always
 * returns the same matrix instance.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SIMOBlock;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

public class BLDeMultiplexer extends SIMOBlock {

	public BLDeMultiplexer() {
		setHintsOfBlock(Messages.getString("BLDeMultiplexer.0"));
		setName("");
	}

	@Override
	public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
		final DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;
		if(Blocks.getFromLink(this) != null) {
			workMatrix.addDeMultiplexer(getInputNode(), getOutputNodes());
		}
		return workMatrix;
	}

}

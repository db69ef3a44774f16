/*
 * Models a one-input, one-output block that negates its input. It has no parameters and no system
 * to update. addRoute adds one unit edge from the input link's node to the output link's node,
 * flagged false, the flag BLSum uses for "-".
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.SISOBlock;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;

/**
 * 反転ブロック。
 * 
 * 
 * 
 * 
 */
public class BLUnaryMinusFunction extends SISOBlock {

    /**
     * 新しいインスタンスを作成します。
     */
    public BLUnaryMinusFunction() {
        super();

        setHintsOfBlock(Messages.getString("BLUnaryMinusFunction.1")); //$NON-NLS-1$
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
     * {@inheritDoc}
     */
    @Override
    public DoubleAdjacencyStringMatrix addRoute(DoubleAdjacencyStringMatrix adjacencyMatrix) {
        DoubleAdjacencyStringMatrix workMatrix = adjacencyMatrix;

        // With no output link there is no target node, so the matrix is returned unchanged.
        if (Blocks.getToLink(this) == null) {
            return workMatrix;
        }

        // The false flag marks the edge as negated, as the "-" operator does in BLSum.
        workMatrix.addUnitEdge(Blocks.getFromLink(this).getNodeId(), Blocks.getToLink(this).getNodeId(), false);

        return workMatrix;
    }
}

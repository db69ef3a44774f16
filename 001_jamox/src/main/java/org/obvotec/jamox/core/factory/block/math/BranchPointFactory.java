/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLBranchPoint model, and a BLBranchPointFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLBranchPoint;
import org.obvotec.jamox.core.model.block.math.BLBranchPointFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * BranchPointブロックのファクトリクラスです．
 * 
 */
public class BranchPointFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLBranchPoint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLBranchPointFigure(block);
    }

}

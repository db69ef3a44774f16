/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLZeroOrderHold model, and a BLZeroOrderHoldFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLZeroOrderHold;
import org.obvotec.jamox.core.model.block.discrete.BLZeroOrderHoldFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ZeroOrderHoldブロックのファクトリクラスです．
 * 
 */
public class ZeroOrderHoldFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLZeroOrderHold();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLZeroOrderHoldFigure(block);
    }

}

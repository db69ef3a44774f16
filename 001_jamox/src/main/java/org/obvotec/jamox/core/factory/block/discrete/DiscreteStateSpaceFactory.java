/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDiscreteStateSpace model, and a BLDiscreteStateSpaceFigure built around a model the caller
 * supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteStateSpace;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteStateSpaceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteStateSpaceブロックのファクトリクラスです．
 * 
 */
public class DiscreteStateSpaceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLDiscreteStateSpace();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLDiscreteStateSpaceFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLContinuousTransferFunction model, and a BLContinuousTransferFunctionFigure built around a
 * model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunction;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousTransferFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousTransferFunctionブロックのファクトリクラスです．
 * 
 */
public class ContinuousTransferFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLContinuousTransferFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLContinuousTransferFunctionFigure(block);
    }

}

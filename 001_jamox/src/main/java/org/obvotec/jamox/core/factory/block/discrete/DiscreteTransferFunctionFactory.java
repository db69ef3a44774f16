/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDiscreteTransferFunction model, and a BLDiscreteTransferFunctionFigure built around a model
 * the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteTransferFunction;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteTransferFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteTransferFunctionブロックのファクトリクラスです．
 * 
 */
public class DiscreteTransferFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLDiscreteTransferFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLDiscreteTransferFunctionFigure(block);
    }

}

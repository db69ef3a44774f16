/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLBiasFunction model, and a BLBiasFunctionFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLBiasFunction;
import org.obvotec.jamox.core.model.block.math.BLBiasFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * BiasFunctionブロックのファクトリクラスです．
 * 
 */
public class BiasFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLBiasFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLBiasFunctionFigure(block);
    }

}

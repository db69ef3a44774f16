/*
 * Supplies the model and figure for the ApproximateDerivative block. createBlockModel returns a
 * new BLApproximateDerivative, and createBlockFigure wraps a given block in a new
 * BLApproximateDerivativeFigure.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLApproximateDerivative;
import org.obvotec.jamox.core.model.block.continuous.BLApproximateDerivativeFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ApproximateDerivativeブロックのファクトリクラスです．
 * 
 */
public class ApproximateDerivativeFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a fresh model; nothing is cached or shared between calls.
        return new BLApproximateDerivative();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        return new BLApproximateDerivativeFigure(block);
    }

}

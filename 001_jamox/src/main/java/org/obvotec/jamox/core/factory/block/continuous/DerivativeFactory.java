/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDerivative model, and a BLDerivativeFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLDerivative;
import org.obvotec.jamox.core.model.block.continuous.BLDerivativeFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Derivativeブロックのファクトリクラスです．
 * 
 */
public class DerivativeFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so no model is shared between callers.
        return new BLDerivative();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as given; this method checks neither null nor kind.
        return new BLDerivativeFigure(block);
    }

}

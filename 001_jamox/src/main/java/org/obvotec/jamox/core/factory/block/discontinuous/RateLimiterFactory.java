/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLRateLimiter model, and a BLRateLimiterFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discontinuous.BLRateLimiter;
import org.obvotec.jamox.core.model.block.discontinuous.BLRateLimiterFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * RateLimiterブロックのファクトリクラスです．
 * 
 */
public class RateLimiterFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLRateLimiter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLRateLimiterFigure(block);
    }

}

/*
 * Supplies the UniformRandom block to the block diagram. createBlockModel returns a new
 * BLUniformRandom, and createBlockFigure wraps a given model in a BLUniformRandomFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLUniformRandom;
import org.obvotec.jamox.core.model.block.sources.BLUniformRandomFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * UniformRandomブロックのファクトリクラスです．
 * 
 */
public class UniformRandomFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates its own model, so placed blocks do not share state.
        return new BLUniformRandom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model is passed to the figure without a type check.
        return new BLUniformRandomFigure(block);
    }

}

/*
 * Supplies BLDeMultiplexer models and matching BLDeMultiplexerFigure views through the two
 * creation hooks of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLDeMultiplexer;
import org.obvotec.jamox.core.model.block.routing.BLDeMultiplexerFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DeMultiplexerブロックのファクトリクラスです．
 * 
 */
public class DeMultiplexerFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call produces a new model, so separate blocks never share one instance.
        return new BLDeMultiplexer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the caller's model in its figure; no model is built here.
        return new BLDeMultiplexerFigure(block);
    }

}

/*
 * Creates BLMultiplexer models and the matching BLMultiplexerFigure views through the two creation
 * methods inherited from BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLMultiplexer;
import org.obvotec.jamox.core.model.block.routing.BLMultiplexerFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Multiplexerブロックのファクトリクラスです．
 * 
 */
public class MultiplexerFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call yields its own model object; none is reused.
        return new BLMultiplexer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is built around the passed model, which must come from the caller.
        return new BLMultiplexerFigure(block);
    }

}

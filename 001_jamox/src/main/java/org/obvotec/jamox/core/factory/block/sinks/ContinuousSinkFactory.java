/*
 * Creates BLContinuousSink models and the BLContinuousSinkFigure views that draw them via the two
 * BlockFactory overrides.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLContinuousSink;
import org.obvotec.jamox.core.model.block.sinks.BLContinuousSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousSinkブロックのファクトリクラスです．
 * 
 */
public class ContinuousSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh model per call; nothing is cached between calls.
        return new BLContinuousSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is tied to the caller's model; no model is built here.
        return new BLContinuousSinkFigure(block);
    }

}

/*
 * Creates BLMatxContinuousSink models and the BLMatxContinuousSinkFigure views that draw them
 * through the BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLMatxContinuousSink;
import org.obvotec.jamox.core.model.block.sinks.BLMatxContinuousSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousSinkブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a fresh model on every call; nothing is cached.
        return new BLMatxContinuousSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the passed model in its figure; this method makes no model of its own.
        return new BLMatxContinuousSinkFigure(block);
    }

}

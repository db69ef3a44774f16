/*
 * Implements BlockFactory for BLNativeLibraryContinuousSink, returning a new model from one method
 * and a BLNativeLibraryContinuousSinkFigure view from the other.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryContinuousSink;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryContinuousSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryContinuousSinkブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryContinuousSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a separate model instance; this factory holds nothing between calls.
        return new BLNativeLibraryContinuousSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Passes the caller's model straight into the figure's constructor without building or
        // checking one.
        return new BLNativeLibraryContinuousSinkFigure(block);
    }

}

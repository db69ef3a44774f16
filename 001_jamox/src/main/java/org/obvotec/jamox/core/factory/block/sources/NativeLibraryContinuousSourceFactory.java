/*
 * Supplies the NativeLibraryContinuousSource block to the block diagram. createBlockModel returns
 * a new BLNativeLibraryContinuousSource, and createBlockFigure wraps a given model in a
 * BLNativeLibraryContinuousSourceFigure for drawing.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryContinuousSource;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryContinuousSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryContinuousSourceブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryContinuousSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model per call, so two placed blocks never share the same instance.
        return new BLNativeLibraryContinuousSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model is passed straight to the figure without checking its type.
        return new BLNativeLibraryContinuousSourceFigure(block);
    }

}

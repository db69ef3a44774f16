/*
 * Supplies the NativeLibraryDiscreteSource block to the block diagram. createBlockModel returns a
 * new BLNativeLibraryDiscreteSource, and createBlockFigure wraps a given model in a
 * BLNativeLibraryDiscreteSourceFigure for drawing.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryDiscreteSource;
import org.obvotec.jamox.core.model.block.sources.BLNativeLibraryDiscreteSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryDiscreteSourceブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryDiscreteSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates its own model, so placed blocks do not share state.
        return new BLNativeLibraryDiscreteSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model argument is handed to the figure unchecked.
        return new BLNativeLibraryDiscreteSourceFigure(block);
    }

}

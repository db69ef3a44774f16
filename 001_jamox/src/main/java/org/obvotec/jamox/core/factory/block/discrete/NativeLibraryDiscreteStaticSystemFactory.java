/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLNativeLibraryDiscreteStaticSystem model, and a BLNativeLibraryDiscreteStaticSystemFigure built
 * around a model the caller supplies; the class declares no fields of its own.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteStaticSystem;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteStaticSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryDiscreteStaticSystemブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryDiscreteStaticSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLNativeLibraryDiscreteStaticSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check in this method.
        return new BLNativeLibraryDiscreteStaticSystemFigure(block);
    }

}

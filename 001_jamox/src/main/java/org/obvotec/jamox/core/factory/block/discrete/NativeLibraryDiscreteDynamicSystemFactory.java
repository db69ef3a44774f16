/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLNativeLibraryDiscreteDynamicSystem model, and a BLNativeLibraryDiscreteDynamicSystemFigure
 * built around a model the caller supplies; the class declares no fields of its own.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteDynamicSystem;
import org.obvotec.jamox.core.model.block.discrete.BLNativeLibraryDiscreteDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryDiscreteDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryDiscreteDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLNativeLibraryDiscreteDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLNativeLibraryDiscreteDynamicSystemFigure(block);
    }

}

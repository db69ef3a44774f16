/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLNativeLibraryContinuousDynamicSystem model, and a BLNativeLibraryContinuousDynamicSystemFigure
 * built around a model the caller supplies; the class declares no fields of its own.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLNativeLibraryContinuousDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLNativeLibraryContinuousDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryContinuousDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryContinuousDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLNativeLibraryContinuousDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLNativeLibraryContinuousDynamicSystemFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLMatxContinuousDynamicSystem model, and a BLMatxContinuousDynamicSystemFigure built around a
 * model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so no two callers share one model.
        return new BLMatxContinuousDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLMatxContinuousDynamicSystemFigure(block);
    }

}

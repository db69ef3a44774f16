/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLMatxContinuousSemiexplicitDynamicSystem model, and a
 * BLMatxContinuousSemiexplicitDynamicSystemFigure built around a model the caller supplies; the
 * class declares no fields of its own.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousSemiexplicitDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousSemiexplicitDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousSemiexplicitDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousSemiexplicitDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLMatxContinuousSemiexplicitDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check in this method.
        return new BLMatxContinuousSemiexplicitDynamicSystemFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLMatxContinuousImplicitDynamicSystem model, and a BLMatxContinuousImplicitDynamicSystemFigure
 * built around a model the caller supplies; the class declares no fields of its own.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousImplicitDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousImplicitDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousImplicitDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousImplicitDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLMatxContinuousImplicitDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLMatxContinuousImplicitDynamicSystemFigure(block);
    }

}

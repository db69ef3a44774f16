/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLMatxContinuousStaticSystem model, and a BLMatxContinuousStaticSystemFigure built around a
 * model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousStaticSystem;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousStaticSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousStaticSystemブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousStaticSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLMatxContinuousStaticSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLMatxContinuousStaticSystemFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLContinuousStaticSystem model, and a BLContinuousStaticSystemFigure built around a model the
 * caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousStaticSystem;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousStaticSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousStaticSystemブロックのファクトリクラスです．
 * 
 */
public class ContinuousStaticSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLContinuousStaticSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLContinuousStaticSystemFigure(block);
    }

}

/*
 * Supplies the model and figure for the ContinuousDynamicSystem block. createBlockModel returns a
 * new BLContinuousDynamicSystem, and createBlockFigure wraps a given block in a new
 * BLContinuousDynamicSystemFigure.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousDynamicSystem;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousDynamicSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousDynamicSystemブロックのファクトリクラスです．
 * 
 */
public class ContinuousDynamicSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a fresh model; nothing is cached or shared between calls.
        return new BLContinuousDynamicSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        return new BLContinuousDynamicSystemFigure(block);
    }

}

/*
 * Supplies the RepeatingSignal block to the block diagram. createBlockModel returns a new
 * BLRepeatingSignal, and createBlockFigure wraps a given model in a BLRepeatingSignalFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLRepeatingSignal;
import org.obvotec.jamox.core.model.block.sources.BLRepeatingSignalFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * RepeatingSignalブロックのファクトリクラスです．
 * 
 */
public class RepeatingSignalFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates its own model, so placed blocks hold separate settings.
        return new BLRepeatingSignal();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model is passed to the figure without checking its type.
        return new BLRepeatingSignalFigure(block);
    }

}

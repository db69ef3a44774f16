/*
 * Supplies the Ramp block to the block diagram. createBlockModel returns a new BLRamp, and
 * createBlockFigure wraps a given model in a BLRampFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLRamp;
import org.obvotec.jamox.core.model.block.sources.BLRampFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Rampブロックのファクトリクラスです．
 * 
 */
public class RampFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh model per call keeps each placed Ramp block independent.
        return new BLRamp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model argument is handed to the figure as given, unchecked.
        return new BLRampFigure(block);
    }

}

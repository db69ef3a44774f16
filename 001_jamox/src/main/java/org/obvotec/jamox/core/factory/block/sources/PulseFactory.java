/*
 * Supplies the Pulse block to the block diagram. createBlockModel returns a new BLPulse, and
 * createBlockFigure wraps a given model in a BLPulseFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLPulse;
import org.obvotec.jamox.core.model.block.sources.BLPulseFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Pulseブロックのファクトリクラスです．
 * 
 */
public class PulseFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields a separate model, so placed blocks never share parameters.
        return new BLPulse();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model goes to the figure without a type check.
        return new BLPulseFigure(block);
    }

}

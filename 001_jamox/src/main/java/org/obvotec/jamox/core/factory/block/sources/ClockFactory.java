/*
 * Implements BlockFactory for BLClock, returning a new model from one method and a BLClockFigure
 * view from the other.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLClock;
import org.obvotec.jamox.core.model.block.sources.BLClockFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Clockブロックのファクトリクラスです．
 * 
 */
public class ClockFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a distinct instance every time; this factory holds no state.
        return new BLClock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Passes the given model straight into the figure's constructor.
        return new BLClockFigure(block);
    }

}

/*
 * Implements BlockFactory for BLDisplay, returning a new model from one method and a
 * BLDisplayFigure view from the other.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLDisplay;
import org.obvotec.jamox.core.model.block.sinks.BLDisplayFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Displayブロックのファクトリクラスです．
 * 
 */
public class DisplayFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a separate model; none is reused.
        return new BLDisplay();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Passes the given model straight to the figure's constructor.
        return new BLDisplayFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLTransportDelay model, and a BLTransportDelayFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLTransportDelay;
import org.obvotec.jamox.core.model.block.continuous.BLTransportDelayFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * TransportDelayブロックのファクトリクラスです．
 * 
 */
public class TransportDelayFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLTransportDelay();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLTransportDelayFigure(block);
    }

}

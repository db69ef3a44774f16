/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLUnitDelay model, and a BLUnitDelayFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLUnitDelay;
import org.obvotec.jamox.core.model.block.discrete.BLUnitDelayFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * UnitDelayブロックのファクトリクラスです．
 * 
 */
public class UnitDelayFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLUnitDelay();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLUnitDelayFigure(block);
    }

}

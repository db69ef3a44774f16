/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLSaturation model, and a BLSaturationFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discontinuous.BLSaturation;
import org.obvotec.jamox.core.model.block.discontinuous.BLSaturationFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Saturationブロックのファクトリクラスです．
 * 
 */
public class SaturationFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call, so repeated calls never return the same model.
        return new BLSaturation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is passed on as it is, with no null or type check in this method.
        return new BLSaturationFigure(block);
    }

}

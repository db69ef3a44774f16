/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLContinuousZeroPole model, and a BLContinuousZeroPoleFigure built around a model the caller
 * supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousZeroPole;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousZeroPoleFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousZeroPoleブロックのファクトリクラスです．
 * 
 */
public class ContinuousZeroPoleFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLContinuousZeroPole();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check here.
        return new BLContinuousZeroPoleFigure(block);
    }

}

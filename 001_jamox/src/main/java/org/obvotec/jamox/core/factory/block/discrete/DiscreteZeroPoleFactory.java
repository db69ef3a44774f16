/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDiscreteZeroPole model, and a BLDiscreteZeroPoleFigure built around a model the caller
 * supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteZeroPole;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteZeroPoleFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteZeroPoleブロックのファクトリクラスです．
 * 
 */
public class DiscreteZeroPoleFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLDiscreteZeroPole();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLDiscreteZeroPoleFigure(block);
    }

}

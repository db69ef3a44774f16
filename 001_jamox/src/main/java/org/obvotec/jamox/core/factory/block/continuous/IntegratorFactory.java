/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLIntegrator model, and a BLIntegratorFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLIntegrator;
import org.obvotec.jamox.core.model.block.continuous.BLIntegratorFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Integratorブロックのファクトリクラスです．
 * 
 */
public class IntegratorFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so repeated calls never return one shared model.
        return new BLIntegrator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged, with no check in this method.
        return new BLIntegratorFigure(block);
    }

}

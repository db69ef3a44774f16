/*
 * Creates BLSum models and their BLSumFigure views by overriding the two BlockFactory creation
 * hooks.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLSum;
import org.obvotec.jamox.core.model.block.math.BLSumFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Sumブロックのファクトリクラスです．
 * 
 */
public class SumFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields a new model; nothing is cached between calls.
        return new BLSum();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure wraps the caller's model as given; no model is made here.
        return new BLSumFigure(block);
    }

}

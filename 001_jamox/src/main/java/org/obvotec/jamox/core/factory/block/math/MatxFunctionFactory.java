/*
 * Supplies BLMatxFunction models and their BLMatxFunctionFigure views through the two creation
 * hooks of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLMatxFunction;
import org.obvotec.jamox.core.model.block.math.BLMatxFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxFunctionブロックのファクトリクラスです．
 * 
 */
public class MatxFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a fresh model; no instance is cached here.
        return new BLMatxFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The caller's model is wrapped as given; this method makes no model of its own.
        return new BLMatxFunctionFigure(block);
    }

}

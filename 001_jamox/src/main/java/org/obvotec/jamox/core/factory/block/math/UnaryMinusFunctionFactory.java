/*
 * Creates BLUnaryMinusFunction models and their BLUnaryMinusFunctionFigure views by implementing
 * the two BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLUnaryMinusFunction;
import org.obvotec.jamox.core.model.block.math.BLUnaryMinusFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * UnaryMinusFunctionブロックのファクトリクラスです．
 * 
 */
public class UnaryMinusFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a separate model instance on each call; none is reused.
        return new BLUnaryMinusFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is built around the model passed in, which this method does not create.
        return new BLUnaryMinusFunctionFigure(block);
    }

}

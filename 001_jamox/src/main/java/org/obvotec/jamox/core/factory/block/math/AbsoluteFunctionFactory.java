/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLAbsoluteFunction model, and a BLAbsoluteFunctionFigure built around a model the caller
 * supplies.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLAbsoluteFunction;
import org.obvotec.jamox.core.model.block.math.BLAbsoluteFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * AbsoluteFunctionブロックのファクトリクラスです．
 * 
 */
public class AbsoluteFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLAbsoluteFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check in this method.
        return new BLAbsoluteFunctionFigure(block);
    }

}

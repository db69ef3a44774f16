/*
 * Implements BlockFactory for BLTrigonometricFunction, returning a new model from one method and a
 * BLTrigonometricFunctionFigure view from the other.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLTrigonometricFunction;
import org.obvotec.jamox.core.model.block.math.BLTrigonometricFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * TrigonometricFunctionブロックのファクトリクラスです．
 * 
 */
public class TrigonometricFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call creates its own model; this factory keeps nothing between calls.
        return new BLTrigonometricFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Hands the given model directly to the figure's constructor without creating or checking
        // one.
        return new BLTrigonometricFunctionFigure(block);
    }

}

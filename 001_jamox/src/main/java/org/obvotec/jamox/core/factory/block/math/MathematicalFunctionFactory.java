/*
 * Implements BlockFactory for BLMathematicalFunction, creating the model in one method and its
 * BLMathematicalFunctionFigure view in the other.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLMathematicalFunction;
import org.obvotec.jamox.core.model.block.math.BLMathematicalFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MathematicalFunctionブロックのファクトリクラスです．
 * 
 */
public class MathematicalFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call yields its own model instance; this factory holds no state.
        return new BLMathematicalFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model goes directly into the figure's constructor, so the figure draws
        // exactly that instance.
        return new BLMathematicalFunctionFigure(block);
    }

}

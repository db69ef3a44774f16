/*
 * Supplies BLRoundingFunction models and matching BLRoundingFunctionFigure views through the two
 * creation methods inherited from BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLRoundingFunction;
import org.obvotec.jamox.core.model.block.math.BLRoundingFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * RoundingFunctionブロックのファクトリクラスです．
 * 
 */
public class RoundingFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model is created per call, so separate blocks never share an instance.
        return new BLRoundingFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the passed model in its figure; this method neither creates nor alters a model.
        return new BLRoundingFunctionFigure(block);
    }

}

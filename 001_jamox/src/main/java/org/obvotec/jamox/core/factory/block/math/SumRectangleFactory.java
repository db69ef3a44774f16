/*
 * Supplies BLSumRectangle models and the BLSumRectangleFigure views that draw them through the
 * BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLSumRectangle;
import org.obvotec.jamox.core.model.block.math.BLSumRectangleFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SumRectangleブロックのファクトリクラスです．
 * 
 */
public class SumRectangleFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh instance per call, so blocks from this factory share no model object.
        return new BLSumRectangle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Builds only the view around the passed model; the model must come from the caller.
        return new BLSumRectangleFigure(block);
    }

}

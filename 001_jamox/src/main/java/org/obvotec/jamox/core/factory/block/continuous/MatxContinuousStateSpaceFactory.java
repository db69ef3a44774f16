/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLMatxContinuousStateSpace model, and a BLMatxContinuousStateSpaceFigure built around a model
 * the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousStateSpace;
import org.obvotec.jamox.core.model.block.continuous.BLMatxContinuousStateSpaceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousStateSpaceブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousStateSpaceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLMatxContinuousStateSpace();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLMatxContinuousStateSpaceFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the two BlockFactory hooks: a fresh
 * BLContinuousStateSpace model, and a BLContinuousStateSpaceFigure built around a model the caller
 * passes in.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousStateSpace;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousStateSpaceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousStateSpaceブロックのファクトリクラスです．
 * 
 */
public class ContinuousStateSpaceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLContinuousStateSpace();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLContinuousStateSpaceFigure(block);
    }

}

/*
 * Supplies the model and figure for the ContinuousPID block. createBlockModel returns a new
 * BLContinuousPID, and createBlockFigure wraps a given block in a new BLContinuousPIDFigure.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousPID;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousPIDFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousPIDブロックのファクトリクラスです．
 * 
 */
public class ContinuousPIDFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a fresh model; nothing is cached between calls.
        return new BLContinuousPID();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        return new BLContinuousPIDFigure(block);
    }

}

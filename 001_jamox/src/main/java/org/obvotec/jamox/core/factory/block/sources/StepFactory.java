/*
 * Supplies the Step block to the block diagram. createBlockModel returns a new BLStep, and
 * createBlockFigure wraps a given model in a BLStepFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLStep;
import org.obvotec.jamox.core.model.block.sources.BLStepFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Stepブロックのファクトリクラスです．
 * 
 */
public class StepFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh model per call keeps each placed Step block's parameters separate.
        return new BLStep();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model argument is handed to the figure unchecked.
        return new BLStepFigure(block);
    }

}

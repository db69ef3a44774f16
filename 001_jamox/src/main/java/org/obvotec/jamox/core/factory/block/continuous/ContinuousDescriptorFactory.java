/*
 * Supplies the model and figure for the ContinuousDescriptor block. createBlockModel returns a new
 * BLContinuousDescriptor, and createBlockFigure wraps a given block in a new
 * BLContinuousDescriptorFigure.
 */
package org.obvotec.jamox.core.factory.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousDescriptor;
import org.obvotec.jamox.core.model.block.continuous.BLContinuousDescriptorFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousDescriptorブロックのファクトリクラスです．
 * 
 */
public class ContinuousDescriptorFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a fresh model; nothing is cached or shared between calls.
        return new BLContinuousDescriptor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        return new BLContinuousDescriptorFigure(block);
    }

}

/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDiscreteDescriptor model, and a BLDiscreteDescriptorFigure built around a model the caller
 * supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteDescriptor;
import org.obvotec.jamox.core.model.block.discrete.BLDiscreteDescriptorFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteDescriptorブロックのファクトリクラスです．
 * 
 */
public class DiscreteDescriptorFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLDiscreteDescriptor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check in this method.
        return new BLDiscreteDescriptorFigure(block);
    }

}

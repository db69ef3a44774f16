/*
 * Implements BlockFactory for BLDiscreteSource, creating the model in one method and its
 * BLDiscreteSourceFigure view in the other.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLDiscreteSource;
import org.obvotec.jamox.core.model.block.sources.BLDiscreteSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteSourceブロックのファクトリクラスです．
 * 
 */
public class DiscreteSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call returns a separate instance, so blocks from this factory never share one.
        return new BLDiscreteSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Hands the given model directly to the figure's constructor, unchanged.
        return new BLDiscreteSourceFigure(block);
    }

}

/*
 * Supplies the MatxDiscreteSource block to the block diagram. createBlockModel builds a new
 * BLMatxDiscreteSource, and createBlockFigure wraps a given model in a BLMatxDiscreteSourceFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLMatxDiscreteSource;
import org.obvotec.jamox.core.model.block.sources.BLMatxDiscreteSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxDiscreteSourceブロックのファクトリクラスです．
 * 
 */
public class MatxDiscreteSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields a separate model instance, so placed blocks keep independent
        // parameters.
        return new BLMatxDiscreteSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure draws whatever model it receives; no type check is made here.
        return new BLMatxDiscreteSourceFigure(block);
    }

}

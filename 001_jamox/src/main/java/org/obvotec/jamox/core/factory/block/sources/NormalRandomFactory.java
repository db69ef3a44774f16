/*
 * Supplies the NormalRandom block to the block diagram. createBlockModel returns a new
 * BLNormalRandom, and createBlockFigure wraps a given model in a BLNormalRandomFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLNormalRandom;
import org.obvotec.jamox.core.model.block.sources.BLNormalRandomFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NormalRandomブロックのファクトリクラスです．
 * 
 */
public class NormalRandomFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model per call keeps each placed block's settings separate.
        return new BLNormalRandom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is built around the passed model; its type is not verified here.
        return new BLNormalRandomFigure(block);
    }

}

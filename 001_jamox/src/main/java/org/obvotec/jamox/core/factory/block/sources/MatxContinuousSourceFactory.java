/*
 * Supplies the MatxContinuousSource block to the block diagram. createBlockModel builds a new
 * BLMatxContinuousSource, and createBlockFigure wraps a given model in a
 * BLMatxContinuousSourceFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLMatxContinuousSource;
import org.obvotec.jamox.core.model.block.sources.BLMatxContinuousSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxContinuousSourceブロックのファクトリクラスです．
 * 
 */
public class MatxContinuousSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh model is returned on each call, so separately placed blocks never share state.
        return new BLMatxContinuousSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model is used as is; its type is not checked here.
        return new BLMatxContinuousSourceFigure(block);
    }

}

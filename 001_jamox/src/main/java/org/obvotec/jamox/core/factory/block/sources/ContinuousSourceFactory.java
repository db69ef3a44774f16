/*
 * Supplies BLContinuousSource models and the BLContinuousSourceFigure views that draw them by
 * overriding the BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLContinuousSource;
import org.obvotec.jamox.core.model.block.sources.BLContinuousSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ContinuousSourceブロックのファクトリクラスです．
 * 
 */
public class ContinuousSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model per call; nothing is cached here.
        return new BLContinuousSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is tied to the passed model, which this method does not build.
        return new BLContinuousSourceFigure(block);
    }

}

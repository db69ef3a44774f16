/*
 * Supplies the SoundLineSource block to the block diagram. createBlockModel returns a new
 * BLSoundLineSource, and createBlockFigure wraps a given model in a BLSoundLineSourceFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLSoundLineSource;
import org.obvotec.jamox.core.model.block.sources.BLSoundLineSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SoundLineSourceブロックのファクトリクラスです．
 * 
 */
public class SoundLineSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields a separate model, keeping placed blocks independent.
        return new BLSoundLineSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model goes straight to the figure; its type is not checked.
        return new BLSoundLineSourceFigure(block);
    }

}

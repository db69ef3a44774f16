/*
 * Creates BLConstantSource models and matching BLConstantSourceFigure views through the two
 * creation methods inherited from BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLConstantSource;
import org.obvotec.jamox.core.model.block.sources.BLConstantSourceFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ConstantSourceブロックのファクトリクラスです．
 * 
 */
public class ConstantSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields its own model, so separate blocks share no instance.
        return new BLConstantSource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the caller's model in its figure without creating or altering one.
        return new BLConstantSourceFigure(block);
    }

}

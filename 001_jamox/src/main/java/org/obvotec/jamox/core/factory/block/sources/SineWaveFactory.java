/*
 * Supplies the SineWave block to the block diagram. createBlockModel returns a new BLSineWave, and
 * createBlockFigure wraps a given model in a BLSineWaveFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLSineWave;
import org.obvotec.jamox.core.model.block.sources.BLSineWaveFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SineWaveブロックのファクトリクラスです．
 * 
 */
public class SineWaveFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model per call, so placed blocks never share one instance.
        return new BLSineWave();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure receives the model argument unchecked.
        return new BLSineWaveFigure(block);
    }

}

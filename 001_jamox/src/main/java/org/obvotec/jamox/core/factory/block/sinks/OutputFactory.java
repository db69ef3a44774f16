/*
 * Supplies BLOutput models and matching BLOutputFigure views through the two creation methods
 * inherited from BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLOutput;
import org.obvotec.jamox.core.model.block.sinks.BLOutputFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Outputブロックのファクトリクラスです．
 * 
 */
public class OutputFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call yields a distinct instance; none is cached.
        return new BLOutput();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the passed model as given; this method creates no model.
        return new BLOutputFigure(block);
    }

}

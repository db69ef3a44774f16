/*
 * Creates BLTerminator models and the BLTerminatorFigure views that draw them via the two
 * BlockFactory overrides.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLTerminator;
import org.obvotec.jamox.core.model.block.sinks.BLTerminatorFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Terminatorブロックのファクトリクラスです．
 * 
 */
public class TerminatorFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A fresh instance per call, so blocks from this factory never share one.
        return new BLTerminator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Builds only the view; the model it wraps is supplied by the caller.
        return new BLTerminatorFigure(block);
    }

}

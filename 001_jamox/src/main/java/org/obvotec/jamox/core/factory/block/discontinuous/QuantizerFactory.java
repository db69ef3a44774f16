/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLQuantizer model, and a BLQuantizerFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discontinuous.BLQuantizer;
import org.obvotec.jamox.core.model.block.discontinuous.BLQuantizerFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Quantizerブロックのファクトリクラスです．
 * 
 */
public class QuantizerFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance is built on every call, so two callers never share one model.
        return new BLQuantizer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The block is handed on as given, with no null or type check in this method.
        return new BLQuantizerFigure(block);
    }

}

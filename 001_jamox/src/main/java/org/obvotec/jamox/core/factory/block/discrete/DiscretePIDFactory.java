/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDiscretePID model, and a BLDiscretePIDFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discrete;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discrete.BLDiscretePID;
import org.obvotec.jamox.core.model.block.discrete.BLDiscretePIDFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscretePIDブロックのファクトリクラスです．
 * 
 */
public class DiscretePIDFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so callers never share one model.
        return new BLDiscretePID();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument goes to the figure constructor unchanged; this method checks neither null
        // nor kind.
        return new BLDiscretePIDFigure(block);
    }

}

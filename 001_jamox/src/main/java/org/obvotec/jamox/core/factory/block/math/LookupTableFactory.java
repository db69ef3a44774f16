/*
 * Creates BLLookupTable models and their BLLookupTableFigure views by implementing the two
 * BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLLookupTable;
import org.obvotec.jamox.core.model.block.math.BLLookupTableFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * LookupTableブロックのファクトリクラスです．
 * 
 */
public class LookupTableFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a separate instance per call; nothing is kept in this factory.
        return new BLLookupTable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is built around the model passed in, which this method does not create or
        // check.
        return new BLLookupTableFigure(block);
    }

}

/*
 * Supplies the pair of objects that make up a CSML block: createBlockModel returns a new BLCSML
 * model, and createBlockFigure wraps a given BlockModel in a new BLCSMLFigure.
 */
package org.obvotec.jamox.core.factory.block.special;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.special.BLCSML;
import org.obvotec.jamox.core.model.block.special.BLCSMLFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * CSMLブロックのファクトリクラスです．
 * 
 */
public class CSMLFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLCSML block = new BLCSML();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model is handed to the figure as it is, and no type check is made here.
        return new BLCSMLFigure(block);
    }

}

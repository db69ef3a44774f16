/*
 * Supplies the model and the figure of a Jamox block: createBlockModel returns a new BLJamox, and
 * createBlockFigure builds a BLJamoxFigure around the BlockModel it is given.
 */
package org.obvotec.jamox.core.factory.block.special;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.special.BLJamox;
import org.obvotec.jamox.core.model.block.special.BLJamoxFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Jamoxブロックのファクトリクラスです．
 * 
 */
public class JamoxFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLJamox block = new BLJamox();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure receives whatever BlockModel the caller passes, and this method does not
        // check that it is a BLJamox.
        return new BLJamoxFigure(block);
    }
}

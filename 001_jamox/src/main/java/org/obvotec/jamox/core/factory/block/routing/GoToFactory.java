/*
 * Creates BLGoTo models and the BLGoToFigure views that draw them via the BlockFactory creation
 * methods.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLGoTo;
import org.obvotec.jamox.core.model.block.routing.BLGoToFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * GoToブロックのファクトリクラスです．
 * 
 */
public class GoToFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a distinct model each time; nothing is cached here.
        return new BLGoTo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure shows exactly the model handed in; this method makes no model.
        return new BLGoToFigure(block);
    }

}

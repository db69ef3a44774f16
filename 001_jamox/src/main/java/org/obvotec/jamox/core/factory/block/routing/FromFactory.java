/*
 * Implements BlockFactory for BLFrom, building the model in one method and its BLFromFigure view
 * in the other.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLFrom;
import org.obvotec.jamox.core.model.block.routing.BLFromFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Fromブロックのファクトリクラスです．
 * 
 */
public class FromFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance on every call; the factory holds no state.
        return new BLFrom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model goes straight into the figure's constructor unchanged.
        return new BLFromFigure(block);
    }

}

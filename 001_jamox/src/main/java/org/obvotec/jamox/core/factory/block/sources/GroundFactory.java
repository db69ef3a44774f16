/*
 * Supplies BLGround models and their BLGroundFigure views through the two creation hooks of
 * BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLGround;
import org.obvotec.jamox.core.model.block.sources.BLGroundFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Groundブロックのファクトリクラスです．
 * 
 */
public class GroundFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a fresh instance; this factory keeps no state.
        return new BLGround();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure shows exactly the model handed in; none is built here.
        return new BLGroundFigure(block);
    }

}

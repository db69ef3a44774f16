/*
 * Implements BlockFactory for BLRestrictor, creating the model in one method and its
 * BLRestrictorFigure view in the other.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLRestrictor;
import org.obvotec.jamox.core.model.block.sinks.BLRestrictorFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Restrictorブロックのファクトリクラスです．
 * 
 */
public class RestrictorFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call returns its own model; the factory keeps no state.
        return new BLRestrictor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The caller's model goes directly to the figure's constructor, unchanged.
        return new BLRestrictorFigure(block);
    }

}

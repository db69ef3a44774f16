/*
 * Implements BlockFactory for BLOutputTriSwitch, creating the model in one method and its
 * BLOutputTriSwitchFigure view in the other.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLOutputTriSwitch;
import org.obvotec.jamox.core.model.block.routing.BLOutputTriSwitchFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * OutputTriSwitchブロックのファクトリクラスです．
 * 
 */
public class OutputTriSwitchFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call produces a distinct instance; the factory holds no state.
        return new BLOutputTriSwitch();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The passed model goes directly into the figure's constructor, unchanged.
        return new BLOutputTriSwitchFigure(block);
    }

}

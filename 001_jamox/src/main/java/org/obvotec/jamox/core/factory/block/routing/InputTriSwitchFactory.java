/*
 * Implements BlockFactory for BLInputTriSwitch, returning a new model from one method and a
 * BLInputTriSwitchFigure view from the other.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLInputTriSwitch;
import org.obvotec.jamox.core.model.block.routing.BLInputTriSwitchFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * InputTriSwitchブロックのファクトリクラスです．
 * 
 */
public class InputTriSwitchFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A separate instance is returned per call; this factory keeps nothing between calls.
        return new BLInputTriSwitch();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Hands the caller's model directly to the figure's constructor without building one.
        return new BLInputTriSwitchFigure(block);
    }

}

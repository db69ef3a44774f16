/*
 * Supplies BLOutputSwitch models and their BLOutputSwitchFigure views by implementing the
 * BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLOutputSwitch;
import org.obvotec.jamox.core.model.block.routing.BLOutputSwitchFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * OutputSwitchブロックのファクトリクラスです．
 * 
 */
public class OutputSwitchFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a new model each time, so separate blocks share no instance.
        return new BLOutputSwitch();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the given model in its figure; this method creates no model.
        return new BLOutputSwitchFigure(block);
    }

}

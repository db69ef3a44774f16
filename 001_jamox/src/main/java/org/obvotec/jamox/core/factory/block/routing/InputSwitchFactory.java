/*
 * Supplies BLInputSwitch models and their BLInputSwitchFigure views by overriding the two
 * BlockFactory creation hooks.
 */
package org.obvotec.jamox.core.factory.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.routing.BLInputSwitch;
import org.obvotec.jamox.core.model.block.routing.BLInputSwitchFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * InputSwitchブロックのファクトリクラスです．
 * 
 */
public class InputSwitchFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a fresh model, so blocks from this factory never share an instance.
        return new BLInputSwitch();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the given model as is; no model is created or changed here.
        return new BLInputSwitchFigure(block);
    }

}

/*
 * Supplies the model and the figure of a subsystem block: createBlockModel returns a new
 * BLSubSystem, and createBlockFigure wraps the given BlockModel in a BLSubSystemFigure.
 */
package org.obvotec.jamox.core.factory.block.subsystems;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystem;
import org.obvotec.jamox.core.model.block.subsystems.BLSubSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SubSystemを作成するファクトリクラスです，
 * 
 */
public class SubSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLSubSystem block = new BLSubSystem();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model is passed through unchanged, and no check is made that it is a BLSubSystem.
        return new BLSubSystemFigure(block);
    }
}

/*
 * Supplies the model and the figure of a source subsystem block: createBlockModel returns a new
 * BLSourceSubSystem, and createBlockFigure wraps the given model in a BLSourceSubSystemFigure.
 */
package org.obvotec.jamox.core.factory.block.subsystems;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.subsystems.BLSourceSubSystem;
import org.obvotec.jamox.core.model.block.subsystems.BLSourceSubSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SourceSubsystemを作成するファクトリクラスです。
 * 
 * 
 */
public class SourceSubSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLSourceSubSystem block = new BLSourceSubSystem();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The BlockModel is passed straight to the figure constructor, so any model kind reaches
        // BLSourceSubSystemFigure unchanged.
        return new BLSourceSubSystemFigure(block);
    }
}

/*
 * Supplies the model and the figure of a sink subsystem block: createBlockModel returns a new
 * BLSinkSubSystem, and createBlockFigure wraps the given model in a BLSinkSubSystemFigure.
 */
package org.obvotec.jamox.core.factory.block.subsystems;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.subsystems.BLSinkSubSystem;
import org.obvotec.jamox.core.model.block.subsystems.BLSinkSubSystemFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SinkSubSystemを作成するファクトリクラスです．
 * 
 */
public class SinkSubSystemFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLSinkSubSystem block = new BLSinkSubSystem();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The BlockModel is passed straight to the figure constructor, so any model kind reaches
        // BLSinkSubSystemFigure unchanged.
        return new BLSinkSubSystemFigure(block);
    }
}

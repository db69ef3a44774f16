/*
 * Implements BlockFactory for BLGnuplotXY, creating the model in one method and its
 * BLGnuplotXYFigure view in the other.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplotXY;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplotXYFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * GnuplotXYブロックのファクトリクラスです．
 * 
 */
public class GnuplotXYFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call returns a distinct model, so separate blocks never share an instance.
        return new BLGnuplotXY();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model is handed directly to the figure's constructor, unchanged.
        return new BLGnuplotXYFigure(block);
    }

}

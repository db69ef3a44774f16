/*
 * Supplies BLGnuplot models and their BLGnuplotFigure views by overriding the two BlockFactory
 * creation methods.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplot;
import org.obvotec.jamox.core.model.block.sinks.BLGnuplotFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Gnuplotブロックのファクトリクラスです．
 * 
 */
public class GnuplotFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance per call; this factory keeps no state.
        return new BLGnuplot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Builds only the view around the caller's model.
        return new BLGnuplotFigure(block);
    }

}

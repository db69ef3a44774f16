/*
 * Supplies the block built from BLVariable to the block diagram. createBlockModel returns a new
 * BLVariable, and createBlockFigure wraps a given model in a BLVariableFigure.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLVariable;
import org.obvotec.jamox.core.model.block.sources.BLVariableFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Variableブロックのファクトリクラスです．
 * 
 */
public class VariableSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new BLVariable per call, so placed blocks keep separate settings.
        return new BLVariable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The model argument goes to the figure as given, unchecked.
        return new BLVariableFigure(block);
    }

}

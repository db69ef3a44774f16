/*
 * Supplies BLVariable models and their BLVariableFigure views by implementing the two creation
 * hooks of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLVariable;
import org.obvotec.jamox.core.model.block.sinks.BLVariableFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Variableブロックのファクトリクラスです．
 * 
 */
public class VariableSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call creates a separate model; nothing is reused between calls.
        return new BLVariable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure wraps exactly the model handed in; no model is made here.
        return new BLVariableFigure(block);
    }

}

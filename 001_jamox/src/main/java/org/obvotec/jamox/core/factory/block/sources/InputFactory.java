/*
 * Implements BlockFactory for BLInput, returning a new model from one method and a BLInputFigure
 * view from the other.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLInput;
import org.obvotec.jamox.core.model.block.sources.BLInputFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Inputブロックのファクトリクラスです．
 * 
 */
public class InputFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A separate model is returned per call, so blocks never share one instance.
        return new BLInput();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Passes the caller's model straight to the figure's constructor without creating one.
        return new BLInputFigure(block);
    }

}

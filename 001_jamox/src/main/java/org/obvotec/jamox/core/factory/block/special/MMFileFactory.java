/*
 * Supplies the model and the figure of an MMFile block: createBlockModel returns a new BLMMFile,
 * and createBlockFigure builds a BLMMFileFigure around the supplied BlockModel.
 */
package org.obvotec.jamox.core.factory.block.special;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.special.BLMMFile;
import org.obvotec.jamox.core.model.block.special.BLMMFileFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MMFileブロックを作成するファクトリクラスです．
 * 
 */
public class MMFileFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        final BLMMFile block = new BLMMFile();
        return block;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is given the caller's BlockModel as it is, and nothing here checks that it is
        // a BLMMFile.
        return new BLMMFileFigure(block);
    }
}

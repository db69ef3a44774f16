/*
 * Supplies the BLConstant model and its BLConstantFigure view by overriding the two creation hooks
 * of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLConstant;
import org.obvotec.jamox.core.model.block.math.BLConstantFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Constantブロックのファクトリクラスです．
 * 
 */
public class ConstantFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a new instance; nothing is cached or reused between calls.
        return new BLConstant();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model is handed straight to the figure's constructor; no model is created
        // here.
        return new BLConstantFigure(block);
    }

}

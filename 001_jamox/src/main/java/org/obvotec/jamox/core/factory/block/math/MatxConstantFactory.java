/*
 * Creates BLMatxConstant models and the BLMatxConstantFigure views that draw them, via the two
 * BlockFactory overrides.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLMatxConstant;
import org.obvotec.jamox.core.model.block.math.BLMatxConstantFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxConstantブロックのファクトリクラスです．
 * 
 */
public class MatxConstantFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new instance per call, so blocks made from this factory share no model object.
        return new BLMatxConstant();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Builds only the view; the model it shows must come from the caller.
        return new BLMatxConstantFigure(block);
    }

}

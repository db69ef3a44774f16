/*
 * Implements BlockFactory for BLSignumFunction, with one method building the model and the other
 * its BLSignumFunctionFigure view.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLSignumFunction;
import org.obvotec.jamox.core.model.block.math.BLSignumFunctionFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * SignumFunctionブロックのファクトリクラスです．
 * 
 */
public class SignumFunctionFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a separate instance every time; this factory holds no state.
        return new BLSignumFunction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The given model goes straight to the figure's constructor, so the view draws that exact
        // object.
        return new BLSignumFunctionFigure(block);
    }

}

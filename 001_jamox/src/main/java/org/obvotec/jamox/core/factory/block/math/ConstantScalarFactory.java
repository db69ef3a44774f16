/*
 * Produces BLConstantScalar models and the matching BLConstantScalarFigure views through the two
 * BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLConstantScalar;
import org.obvotec.jamox.core.model.block.math.BLConstantScalarFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ConstantScalarブロックのファクトリクラスです．
 * 
 */
public class ConstantScalarFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model object is returned on every call, so separate blocks never share one
        // instance.
        return new BLConstantScalar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the caller's model in a figure without building or changing a model of its own.
        return new BLConstantScalarFigure(block);
    }

}

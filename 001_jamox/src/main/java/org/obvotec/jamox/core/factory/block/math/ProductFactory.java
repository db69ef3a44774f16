/*
 * Implements BlockFactory for BLProduct, returning a new model from one method and a
 * BLProductFigure view from the other.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLProduct;
import org.obvotec.jamox.core.model.block.math.BLProductFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Productブロックのファクトリクラスです．
 * 
 */
public class ProductFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Returns a new instance on every call; the factory keeps nothing.
        return new BLProduct();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Passes the given model unchanged into the figure's constructor.
        return new BLProductFigure(block);
    }

}

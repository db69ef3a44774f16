/*
 * Creates BLProductSISO models and the BLProductSISOFigure views that draw them by overriding the
 * BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.math.BLProductSISO;
import org.obvotec.jamox.core.model.block.math.BLProductSISOFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * ProductSISOブロックのファクトリクラスです．
 * 
 */
public class ProductSISOFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call produces a distinct model object; none is reused.
        return new BLProductSISO();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is tied to the model handed in; no model is built here.
        return new BLProductSISOFigure(block);
    }

}

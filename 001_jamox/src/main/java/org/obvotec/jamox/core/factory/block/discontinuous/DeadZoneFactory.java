/*
 * Makes the model and the figure for one block kind through the BlockFactory hooks: a fresh
 * BLDeadZone model, and a BLDeadZoneFigure built around a model the caller supplies.
 */
package org.obvotec.jamox.core.factory.block.discontinuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.discontinuous.BLDeadZone;
import org.obvotec.jamox.core.model.block.discontinuous.BLDeadZoneFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DeadZoneブロックのファクトリクラスです．
 * 
 */
public class DeadZoneFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Each call builds a separate instance, so no model is shared between callers.
        return new BLDeadZone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The argument reaches the figure constructor unchanged, with no check in this method.
        return new BLDeadZoneFigure(block);
    }

}

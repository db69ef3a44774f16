/*
 * Supplies BLMatxDiscreteSink models and matching BLMatxDiscreteSinkFigure views by implementing
 * the two creation hooks of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLMatxDiscreteSink;
import org.obvotec.jamox.core.model.block.sinks.BLMatxDiscreteSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MatxDiscreteSinkブロックのファクトリクラスです．
 * 
 */
public class MatxDiscreteSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call builds its own instance, so blocks from this factory share no model object.
        return new BLMatxDiscreteSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure shows exactly the model handed in; none is created here.
        return new BLMatxDiscreteSinkFigure(block);
    }

}

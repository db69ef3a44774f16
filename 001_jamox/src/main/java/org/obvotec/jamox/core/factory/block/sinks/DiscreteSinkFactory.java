/*
 * Supplies BLDiscreteSink models and matching BLDiscreteSinkFigure views through the two creation
 * hooks of BlockFactory.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLDiscreteSink;
import org.obvotec.jamox.core.model.block.sinks.BLDiscreteSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * DiscreteSinkブロックのファクトリクラスです．
 * 
 */
public class DiscreteSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // Every call returns its own instance, so blocks from this factory never share one.
        return new BLDiscreteSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the model handed in; this method neither creates nor alters a model.
        return new BLDiscreteSinkFigure(block);
    }

}

/*
 * Creates BLNativeLibraryDiscreteSink models and their BLNativeLibraryDiscreteSinkFigure views by
 * overriding the two BlockFactory creation methods.
 */
package org.obvotec.jamox.core.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryDiscreteSink;
import org.obvotec.jamox.core.model.block.sinks.BLNativeLibraryDiscreteSinkFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * NativeLibraryDiscreteSinkブロックのファクトリクラスです．
 * 
 */
public class NativeLibraryDiscreteSinkFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // A new model is returned per call, so separate blocks never share an instance.
        return new BLNativeLibraryDiscreteSink();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // The figure is built around the given model, which must come from the caller.
        return new BLNativeLibraryDiscreteSinkFigure(block);
    }

}

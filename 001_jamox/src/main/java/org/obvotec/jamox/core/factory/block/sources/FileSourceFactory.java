/*
 * Creates the sources-package BLFile model and its BLFileFigure view, distinct types from the
 * sinks-package classes with the same simple names.
 */
package org.obvotec.jamox.core.factory.block.sources;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.core.model.block.sources.BLFile;
import org.obvotec.jamox.core.model.block.sources.BLFileFigure;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Fileブロックのファクトリクラスです．
 * 
 */
public class FileSourceFactory extends BlockFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockModel createBlockModel() {
        // The import resolves this to the sources-package BLFile, not the sinks-package class of
        // the same name.
        return new BLFile();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BlockFigure createBlockFigure(BlockModel block) {
        // Wraps the passed model as given; no model is made here.
        return new BLFileFigure(block);
    }

}

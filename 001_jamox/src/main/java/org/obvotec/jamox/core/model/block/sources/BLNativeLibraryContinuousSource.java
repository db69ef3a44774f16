/*
 * A continuous-time source block that hands all setup and updates to a NativeLibrarySystemHelper.
 */
package org.obvotec.jamox.core.model.block.sources;

import org.obvotec.jamox.core.model.block.NativeLibrarySystemHelper;
import org.obvotec.jamox.core.model.block.SOBlock;

/**
 * NativeLibraryを使う連続系の信号源ブロック
 * 
 */
public class BLNativeLibraryContinuousSource extends SOBlock {

    /**
     * initialize replaces this instance with a new helper, so after initialize the block uses that
     * helper.
     */
    private NativeLibrarySystemHelper helper = new NativeLibrarySystemHelper(this);

    /**
     * インスタンス生成
     */
    public BLNativeLibraryContinuousSource() {
        setHintsOfBlock(Messages.getString("BLNativeLibraryContinuousSource.0")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();

        this.helper = new NativeLibrarySystemHelper(this);

        // The helper's own parameter setup runs after the superclass's.
        this.helper.initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSystem() {
        // The system update is delegated entirely to the helper.
        this.helper.updateSystem();
    }
}

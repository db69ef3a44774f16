/*
 * Continuous-time sink block whose behaviour comes from a native library through
 * NativeLibrarySystemHelper. initialize creates and initialises the helper after the superclass
 * setup. updateSystem runs the superclass update and then the helper's.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.model.block.NativeLibrarySystemHelper;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.model.InvalidElementStateException;

/**
 * Block for a continuous sink in native libraries.
 * 
 */
public class BLNativeLibraryContinuousSink extends SIBlock {
  private NativeLibrarySystemHelper helper;


  /**
   * constructor
   */
  public BLNativeLibraryContinuousSink() {
    this.setHintsOfBlock(Messages
        .getString("BLNativeLibraryContinuousSink.0")); //$NON-NLS-1$
  }


  /**
   * @see org.obvotec.jamox.core.model.block.SIBlock#initialize()
   */
  @Override
  protected void initialize() {
    super.initialize();
    // The helper is created here rather than in the constructor, so updateSystem depends on
    // initialize having run.
    this.helper = new NativeLibrarySystemHelper(this);
    this.helper.initialize();
  }


  /**
   * @see org.obvotec.jamox.core.model.block.SIBlock#updateSystem()
   */
  @Override
  public void updateSystem() throws InvalidElementStateException {
    super.updateSystem();
    // Runs after the superclass update, so the helper works on the block state that update has
    // just refreshed.
    this.helper.updateSystem();
  }


}

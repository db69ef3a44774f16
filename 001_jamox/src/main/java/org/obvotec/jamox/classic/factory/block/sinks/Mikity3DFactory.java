/*
 * Produces BLMikity3D models and BLMikity3DFigure views for the block diagram through the
 * BlockFactory hooks, keeping no state in the factory itself.
 */
package org.obvotec.jamox.classic.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.model.block.sinks.BLMikity3D;
import org.obvotec.jamox.classic.model.block.sinks.BLMikity3DFigure;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * MIKITY-3Dブロックの工場です。 <br>
 */
public class Mikity3DFactory extends BlockFactory {

  /**
   * {@link Mikity3DFactory}を構築します。
   */
  public Mikity3DFactory() {
    // empty
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockModel()
   */
  @Override
  public BlockModel createBlockModel() {
    // Returns a new model on every call, so blocks never share one.
    return new BLMikity3D();
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockFigure(org.obvotec.jamox.blockdiagram.BlockModel)
   */
  @Override
  public BlockFigure createBlockFigure(BlockModel block) {
    // The view is built for the block passed in.
    return new BLMikity3DFigure(block);
  }

}

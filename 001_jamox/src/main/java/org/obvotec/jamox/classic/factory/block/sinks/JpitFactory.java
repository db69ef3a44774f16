/*
 * Supplies the block diagram with a BLJpit model and a matching BLJpitFigure view through the two
 * BlockFactory hooks, building a new instance on each call.
 */
package org.obvotec.jamox.classic.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.model.block.sinks.BLJpit;
import org.obvotec.jamox.classic.model.block.sinks.BLJpitFigure;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * Jpit書くのブロック工場です。
 */
public class JpitFactory extends BlockFactory {

  /**
   * {@link JpitFactory}を構築します。
   */
  public JpitFactory() {
    // empty
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockModel()
   */
  @Override
  public BlockModel createBlockModel() {
    // Each call returns a fresh model, so no state is shared between blocks.
    return new BLJpit();
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockFigure(org.obvotec.jamox.blockdiagram.BlockModel)
   */
  @Override
  public BlockFigure createBlockFigure(BlockModel block) {
    // The figure is bound to the block passed in rather than creating its own.
    return new BLJpitFigure(block);
  }
}

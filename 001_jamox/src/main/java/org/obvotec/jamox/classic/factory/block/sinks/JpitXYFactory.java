/*
 * Pairs a BLJpitXY model with its BLJpitXYFigure view for the block diagram, creating a new object
 * on each call to the BlockFactory hooks.
 */
package org.obvotec.jamox.classic.factory.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.model.block.sinks.BLJpitXY;
import org.obvotec.jamox.classic.model.block.sinks.BLJpitXYFigure;
import org.obvotec.jamox.core.factory.block.BlockFactory;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * X-Y Jpitプロットブロックのファクトリクラスです。
 */
public class JpitXYFactory extends BlockFactory {

  /**
   * {@link JpitXYFactory}を構築します。
   */
  public JpitXYFactory() {
    // empty
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockModel()
   */
  @Override
  public BlockModel createBlockModel() {
    // A new, independent model is created per call.
    return new BLJpitXY();
  }

  /**
   * @see org.obvotec.jamox.core.factory.block.BlockFactory#createBlockFigure(org.obvotec.jamox.blockdiagram.BlockModel)
   */
  @Override
  public BlockFigure createBlockFigure(BlockModel block) {
    // The figure receives the given block as its model rather than creating one of its own.
    return new BLJpitXYFigure(block);
  }

}

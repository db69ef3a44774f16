/*
 * Figure for the continuous user-defined sink: a 40x40 rectangle labelled f(t,u), matching the
 * default variable names t and u. The label is fixed and does not follow renamed variables.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.TextRectangleBlockFigure;

/**
 * {@link BLMatxContinuousSink}の視覚表現を提供するクラス．
 */
public class BLMatxContinuousSinkFigure extends TextRectangleBlockFigure {

  /**
   * インスタンスを生成する．
   * 
   * @param block ユーザ定義シンク
   */
  public BLMatxContinuousSinkFigure(final BlockModel block) {
    super(block, "f(t,u)"); //$NON-NLS-1$
    setSize(40, 40);
  }
}

/*
 * Figure for the discrete user-defined sink: a 40x40 rectangle labelled f(k,u), after the default
 * step and input names. The text is fixed and does not follow renamed variables.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.TextRectangleBlockFigure;

/**
 * {@link BLMatxDiscreteSink}の視覚表現を提供するクラス．
 */
public class BLMatxDiscreteSinkFigure extends TextRectangleBlockFigure {

  /**
   * インスタンスを生成する．
   * 
   * @param block ユーザ定義シンク
   */
  public BLMatxDiscreteSinkFigure(final BlockModel block) {
    super(block, "f(k,u)"); //$NON-NLS-1$
    setSize(40, 40);
  }
}

/*
 * Figure for the signum block: a 40x40 rectangle with the fixed label sgn(u), drawn by
 * TextRectangleBlockFigure.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.TextRectangleBlockFigure;

/**
 * sgn(u) ブロック
 */
public class BLSignumFunctionFigure extends TextRectangleBlockFigure {

    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLSignumFunctionFigure(final BlockModel block) {
        super(block, "sgn(u)"); //$NON-NLS-1$
        setSize(40, 40);
    }
}

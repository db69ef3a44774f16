/*
 * Draws the element-product block as a 30 by 30 rectangle labelled with the symbol Π.
 */
package org.obvotec.jamox.core.model.block.math;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.TextRectangleBlockFigure;

/**
 * 要素の積ブロックの図形。
 */
public class BLProductSISOFigure extends TextRectangleBlockFigure {

    /**
     * コンストラクタ
     * @param block ブロック
     */
    public BLProductSISOFigure(final BlockModel block) {
        super(block, "Π"); //$NON-NLS-1$
        setSize(30, 30);
    }
}

/*
 * Draws the transport-delay block as a 50 by 30 rectangle labelled exp(-Ls) through
 * TextRectangleBlockFigure.
 */
package org.obvotec.jamox.core.model.block.continuous;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.TextRectangleBlockFigure;

/**
 * むだ時間ブロックの図形。
 */
public class BLTransportDelayFigure extends TextRectangleBlockFigure {

	/**
	 * コンストラクタ
	 * 
	 * @param block ブロック
	 */
	public BLTransportDelayFigure(BlockModel block) {
		super(block, "exp(-Ls)"); //$NON-NLS-1$
		setSize(50, 30);
	}
}

/*
 * Uses the same drawing as the two-input switch figure, with a taller 25x35 default size to hold
 * three input ports.
 */
package org.obvotec.jamox.core.model.block.routing;

import org.obvotec.jamox.blockdiagram.BlockModel;

/**
 * ３入力１出力スイッチ図形を表すクラスです。
 *
 */
public class BLInputTriSwitchFigure extends BLInputSwitchFigure {

	/**
	 * BLInputTriSwitchFigure を構築します。
	 * 
	 * @param block
	 *            構築に使用するブロック
	 */
	public BLInputTriSwitchFigure(BlockModel block) {
		super(block);

		setSize(25, 35);
	}
}

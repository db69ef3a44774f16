package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.Port;

/**
 * 複数の出力ポートを持っていることを保証するインタフェース．
 */
public interface MultipleOutputPort {

	/**
	 * @return ブロックが持っている出力ポートの一覧を返す．
	 */
	public Port[] getOutputPorts();

}

package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.Port;

/**
 * 複数の入力ポートを持っていることを保証するインタフェース．
 */
public interface MultipleInputPort {

	/**
	 * @return 入力ポートの一覧を返す．
	 */
	public Port[] getInputPorts();

}

/*
 * Three-input version of the input switch. It adds a middle position, resizes the ports to three
 * inputs and one output, and records an input size of 3. Cycling and routing are inherited
 * unchanged.
 */
package org.obvotec.jamox.core.model.block.routing;

import java.util.Arrays;
import java.util.List;

import org.obvotec.jamox.core.model.ParameterElements;

/**
 * ３入力１出力スイッチを表すクラスです。
 *
 */
public class BLInputTriSwitch extends BLInputSwitch {

	@Override
	protected List<String> getPositions() {
		// Indices 0, 1 and 2 make changeSwitch step UP to MIDDLE to DOWN and back to UP.
		return Arrays.asList(UP, MIDDLE, DOWN);
	}

	@Override
	protected void setDefaultPort() {
		changePortSize(3, 1);
	}

	@Override
	protected void setDefaultParameter() {
		super.setDefaultParameter();

		ParameterElements.setParameterExpression(this, INPUT_PORT_SIZE, "3"); //$NON-NLS-1$
	}
}

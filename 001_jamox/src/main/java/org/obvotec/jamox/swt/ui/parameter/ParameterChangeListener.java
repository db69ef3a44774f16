/*
 * Callback that ParameterTable invokes each time it reloads its rows from the block's parameters.
 */
package org.obvotec.jamox.swt.ui.parameter;

public interface ParameterChangeListener {
	public void update();
}

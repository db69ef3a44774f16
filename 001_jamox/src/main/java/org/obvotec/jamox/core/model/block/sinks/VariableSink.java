/*
 * A sink that, on export, stores its collected data in MMEngine under the sink's variable name.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.tool.control.system.sink.DoubleVariableSink;

/**
 * variable sink
 *
 */
public class VariableSink extends DoubleVariableSink {

	/**
	 * @see org.obvotec.tool.control.system.AbstractSink#exportData()
	 */
	@Override
	public void exportData() {

		// The variable name and the data both come from methods inherited from the parent sink
		// class.
		MMEngine.put(getVariableName(), this.getData());
	}
}

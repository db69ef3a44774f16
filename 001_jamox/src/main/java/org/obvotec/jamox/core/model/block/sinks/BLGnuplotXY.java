/*
 * Plots XY input through a GnuplotXYSink created in the constructor after the shared gnuplot
 * environment is prepared; there are no default parameters and updateSystem does nothing.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.GnuplotXYSink;

public class BLGnuplotXY extends SIBlock {

	private GnuplotXYSink sink;


	public BLGnuplotXY() {
		setHintsOfBlock(Messages.getString("BLGnuplotXY.0"));

		setName("");

		BLGnuplotHelper.setupGnuplotEnvironment();
		this.sink = new GnuplotXYSink();

		setControlSystem(new DoubleSystemBuilder(this.sink));
	}


	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
	}


	@Override
	public void updateSystem() {
	}
}

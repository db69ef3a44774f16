/*
 * Plots its input through a GnuplotSink created once in the constructor, after the shared gnuplot
 * environment has been set up. updateSystem only refreshes the system parameters.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.jamox.core.model.parameter.TransparentSystemParameter;
import org.obvotec.jamox.model.parameter.Parameter;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.sink.GnuplotSink;

public class BLGnuplot extends SIBlock {

	private GnuplotSink sink;


	public BLGnuplot() {
		setHintsOfBlock(Messages.getString("BLGnuplot.0"));

		setName("");

		BLGnuplotHelper.setupGnuplotEnvironment();
		this.sink = new GnuplotSink();

		setControlSystem(new DoubleSystemBuilder(this.sink));
	}


	@Override
	protected Parameter<?> createSystemParameter(final DoubleParameterContainer systemParameter) {
		// Axis limit and grid parameters are wrapped as TransparentSystemParameter; all others get
		// the default wrapper.
		if (mayChangeWithAutoScale(systemParameter)) {
			return new TransparentSystemParameter(this, systemParameter);
		} else {
			return super.createSystemParameter(systemParameter);
		}
	}


	private static boolean mayChangeWithAutoScale(final DoubleParameterContainer parameter) {
		final String name = parameter.getName();
		// The match is a case-sensitive substring test, so "xMaximum" or "yGridInterval" match but
		// "maximum" does not.
		return name.contains("Maximum") || name.contains("Minimum") || name.contains("GridInterval");
	}


	@Override
	protected void setDefaultParameter() throws ParameterFormatException {
	}


	@Override
	public void updateSystem() {
		updateSystemParameters();
	}
}

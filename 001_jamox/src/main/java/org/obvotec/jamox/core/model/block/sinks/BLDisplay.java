/*
 * Shows its input inside its own figure: the constructor creates one DoubleDisplaySink, and
 * updateSystem points that sink at the block's figure.
 */
package org.obvotec.jamox.core.model.block.sinks;

import org.obvotec.jamox.core.model.block.SIBlock;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.sink.DoubleDisplaySink;

public class BLDisplay extends SIBlock {

	private DoubleDisplaySink sink;


	public BLDisplay() {
		setHintsOfBlock(Messages.getString("BLDisplay.0"));
		setName("");

		this.sink = new DoubleDisplaySink();
		setControlSystem(new DoubleSystemBuilder(this.sink));
	}


	@Override
	protected void setDefaultParameter() {
	}


	@Override
	public void updateSystem() {
		// The figure is cast to BLDisplayFigure; with no figure yet the sink stays without a
		// display until a later call.
		final BLDisplayFigure displayFigure = (BLDisplayFigure) getFigure();
		if (displayFigure == null) {
			return;
		}

		this.sink.setDisplay(displayFigure);
	}

}

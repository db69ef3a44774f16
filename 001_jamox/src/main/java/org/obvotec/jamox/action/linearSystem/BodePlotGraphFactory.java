package org.obvotec.jamox.action.linearSystem;

import java.io.IOException;

import org.obvotec.jamox.swt.ui.graph.BodePlot;
import org.obvotec.jamox.swt.ui.graph.GnuplotBodePlot;
import org.obvotec.jamox.swt.ui.graph.JPit2BodePlot;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * Creates bode plot graphs.
 */
public class BodePlotGraphFactory {

	/**
	 * Creates bode plot graph by JPit2.
	 * 
	 * @param linearSystem linear system
	 * @return bode plot graph
	 * @see JPit2BodePlot#JPit2BodePlot(DoubleLinearSystem)
	 */
	public BodePlot createJPit2BodePlotGraph(DoubleLinearSystem linearSystem) {
		// Each method only forwards to a constructor. The JPit2 variants declare no checked
		// exception.
		return new JPit2BodePlot(linearSystem);
	}

	/**
	 * Creates bode plot graph by JPit2.
	 * 
	 * @param linearSystem linear system
	 * @param samplingInterval sampling interval
	 * @return bode plot graph
	 * @see JPit2BodePlot#JPit2BodePlot(DoubleLinearSystem, double)
	 */
	public BodePlot createJPit2BodePlotGraph(DoubleLinearSystem linearSystem, double samplingInterval) {
		return new JPit2BodePlot(linearSystem, samplingInterval);
	}

	/**
	 * Creates bode plot graph by Gnuplot.
	 * 
	 * @param linearSystem linear system
	 * @return bode plot graph
	 * @throws IOException
	 * 
	 * @see GnuplotBodePlot#GnuplotBodePlot(DoubleLinearSystem)
	 */
	public BodePlot createGnuplotBodePlotGraph(DoubleLinearSystem linearSystem) throws IOException {
		// The Gnuplot variants declare IOException, which callers must handle; BodePlotAction
		// catches it along with all other exceptions.
		return new GnuplotBodePlot(linearSystem);
	}

	/**
	 * @param linearSystem
	 * @param interval
	 * @return インスタンス
	 * @throws IOException
	 */
	public BodePlot createGnuplotBodePlotGraph(DoubleLinearSystem linearSystem, double interval) throws IOException {
		// The interval is passed on unchanged. BodePlotAction supplies it only for discrete
		// single-rate systems.
		return new GnuplotBodePlot(linearSystem, interval);
	}
}

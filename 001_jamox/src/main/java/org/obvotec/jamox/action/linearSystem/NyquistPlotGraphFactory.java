package org.obvotec.jamox.action.linearSystem;

import java.io.IOException;

import org.obvotec.jamox.swt.ui.graph.GnuplotNyquistPlot;
import org.obvotec.jamox.swt.ui.graph.JPit2NyquistPlot;
import org.obvotec.jamox.swt.ui.graph.NyquistPlot;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * {@link NyquistPlot}のインスタンスを生成するためのFactoryです。
 */
public class NyquistPlotGraphFactory {

	/**
	 * JPit2を使用した{@link NyquistPlot}を新規に生成します。
	 * 
	 * @param response {@link DoubleLinearSystem}
	 * @return 新規生成した{@link NyquistPlot}
	 */
	public NyquistPlot createJPit2NyquistPlotGraph(DoubleLinearSystem response) {
		// Overloads without samplingInterval serve continuous or multi-rate systems. Those with it
		// serve single-rate discrete systems, as NyquistPlotAction chooses.
		return new JPit2NyquistPlot(response);
	}

	/**
	 * JPit2を使用した{@link NyquistPlot}を新規に生成します。
	 * 
	 * @param response {@link DoubleLinearSystem}
	 * @param samplingInterval サンプリング間隔
	 * @return 新規生成した{@link NyquistPlot}
	 */
	public NyquistPlot createJPit2NyquistPlotGraph(DoubleLinearSystem response, double samplingInterval) {
		return new JPit2NyquistPlot(response, samplingInterval);
	}

	/**
	 * Gnuplotを使用した{@link NyquistPlot}を新規に生成します。
	 * 
	 * @param response {@link DoubleLinearSystem}
	 * @return 新規生成した{@link NyquistPlot}
	 * @throws IOException
	 */
	public NyquistPlot createGnuplotNyquistPlotGraph(DoubleLinearSystem response) throws IOException {
		// Unlike the JPit2 variants, the Gnuplot variants declare IOException, which callers must
		// handle.
		return new GnuplotNyquistPlot(response);
	}

	/**
	 * Gnuplotを使用した{@link NyquistPlot}を新規に生成します。
	 * 
	 * @param response {@link DoubleLinearSystem}
	 * @param samplingInterval サンプリング間隔
	 * @return 新規生成した{@link NyquistPlot}
	 * @throws IOException
	 */
	public NyquistPlot createGnuplotNyquistPlotGraph(DoubleLinearSystem response, double samplingInterval) throws IOException {
		return new GnuplotNyquistPlot(response, samplingInterval);
	}
}

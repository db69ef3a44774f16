/*
 * Builds the current linear system and opens a Nyquist plot of it. The plot backend is either
 * JPit2 or Gnuplot, depending on the Nyquist viewer preference. For a system that is discrete and
 * single-rate, its one sampling interval is passed to the factory. Any other system uses the
 * overload that takes no interval. Unlike the model actions, this one does not simplify the
 * system. All exceptions are shown through MsgUtil.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.graph.NyquistPlot;
import org.obvotec.jamox.swt.ui.graph.NyquistPlotViewer;
import org.obvotec.jamox.swt.ui.pref.NyquistPlotPreferencePage;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * 線形システムのナイキスト線図を作成する。<br>
 */
public class NyquistPlotAction extends LinkAnalisysAction {

	/**
	 * インスタンスを生成します。
	 */
	public NyquistPlotAction(String text, String imageFilePath) {
		super(text, imageFilePath);
	}

	@Override
	protected final void execute() {
		try {
			// The inherited step runs before the adjacency matrix is read, and an exception here
			// skips the plot.
			super.execute();
			final SystemBuilderOption option = new SystemBuilderOption();
			option.setRequiringLinearSystem(true);
			final DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(getAdjacencyStringMatrix(), option);
			final DoubleLinearSystem controlLinearSystem = controlSystem.getLinearSystem(true);

			final DoubleLinearSystem linearSystem = controlLinearSystem;
			final NyquistPlotGraphFactory factory = new NyquistPlotGraphFactory();

			NyquistPlot nyquistPlotGraph;
			// Any preference value other than the JPit2 constant falls to the Gnuplot branch.
			if (JamoxPreferences.getNyquistPlotViewer() == NyquistPlotPreferencePage.JPIT2) {
				// Both tests must hold. A discrete but multi-rate system takes the overload
				// without a sampling interval, because there is no single interval to give.
				if (controlSystem.isDiscrete() && controlSystem.isSingleRate()) {
					final double samplingInterval = controlSystem.getSingleSamplingInterval();
					nyquistPlotGraph = factory.createJPit2NyquistPlotGraph(linearSystem, samplingInterval);
				} else {
					nyquistPlotGraph = factory.createJPit2NyquistPlotGraph(linearSystem);
				}

			} else {
				if (controlSystem.isDiscrete() && controlSystem.isSingleRate()) {
					final double samplingInterval = controlSystem.getSingleSamplingInterval();
					// The Gnuplot factory methods declare IOException, which the catch below
					// reports like any other exception.
					nyquistPlotGraph = factory.createGnuplotNyquistPlotGraph(linearSystem, samplingInterval);
				} else {
					nyquistPlotGraph = factory.createGnuplotNyquistPlotGraph(linearSystem);
				}
			}

			final NyquistPlotViewer viewer = new NyquistPlotViewer(nyquistPlotGraph);
			viewer.open();
		} catch (final Exception e) {
			MsgUtil.showException(e);
		}
	}
}

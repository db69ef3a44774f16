/*
 * Builds a linear system from the block diagram's adjacency string matrix and opens a Bode plot of
 * it in a viewer window. The plot is drawn with JPit2 or Gnuplot, chosen by the stored viewer
 * preference.
 */
package org.obvotec.jamox.action.linearSystem;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.swt.ui.graph.BodePlot;
import org.obvotec.jamox.swt.ui.graph.BodePlotViewer;
import org.obvotec.jamox.swt.ui.pref.BodePlotPreferencePage;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.SystemBuilderOption;

/**
 * Bodeplotを表示するアクション
 */
public class BodePlotAction extends LinkAnalisysAction {

	/**
	 * @param title
	 * @param imageFile
	 */
	public BodePlotAction(String title, String imageFile) {
		super(title, imageFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void execute() {
		try {
			JamoxLogger.info(Messages.getString("BodePlotAction.0")); //$NON-NLS-1$
			// The parent's execute runs first, before the adjacency matrix is read below.
			super.execute();
			/* 線形システムを取得 */
			SystemBuilderOption option = new SystemBuilderOption();
			// The builder is set to require a linear system, because each plot factory method
			// takes only a DoubleLinearSystem.
			option.setRequiringLinearSystem(true);
			DoubleSystemBuilder controlSystem = new DoubleSystemBuilder(getAdjacencyStringMatrix(), option);
			DoubleLinearSystem controlLinearSystem = controlSystem.getLinearSystem(true);
			DoubleLinearSystem linearSystem = controlLinearSystem;

			/* グラフを作る */
			BodePlotGraphFactory factory = new BodePlotGraphFactory();
			BodePlot bodePlotGraph;
			if (JamoxPreferences.getBodePlotViewer() == BodePlotPreferencePage.JPIT2) {
				// Only a discrete, single-rate system has one sampling interval to pass. A
				// continuous or multirate system uses the overload without it. The same choice is
				// repeated in both viewer branches.
				if (controlSystem.isDiscrete() && controlSystem.isSingleRate()) {
					double samplingInterval = controlSystem.getSingleSamplingInterval();
					bodePlotGraph = factory.createJPit2BodePlotGraph(linearSystem, samplingInterval);
				} else {
					bodePlotGraph = factory.createJPit2BodePlotGraph(linearSystem);
				}
			} else {
				if (controlSystem.isDiscrete() && controlSystem.isSingleRate()) {
					double samplingInterval = controlSystem.getSingleSamplingInterval();
					bodePlotGraph = factory.createGnuplotBodePlotGraph(linearSystem, samplingInterval);
				} else {
					bodePlotGraph = factory.createGnuplotBodePlotGraph(linearSystem);
				}
			}

			/* 表示 */
			BodePlotViewer viewer = new BodePlotViewer(bodePlotGraph);
			viewer.open();

		} catch (Exception e) {
			MsgUtil.showException(e);
		}
	}
}

/*
 * Opens a GraphPlotViewer with Bode, time, Nyquist and pole plots on the default display. It
 * passes a gain maximum 10 above the current one as text, and checks that the first Bode plot now
 * holds it.
 */
package org.obvotec.jamox.swt.ui.graph;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * 閉ループ・開ループの線図を並べたウィンドウで、設定の値を変えるとその線図に反映されることを確かめます。
 */
public class GraphPlotViewerTest {

  @Test(timeout = 60000)
  public void settingTheGainMaximumRedrawsTheOpenLoopPlot() {
    final Display display = Display.getDefault();
    final JPit2BodePlot openLoop = new JPit2BodePlot();
    final GraphPlotViewer viewer = new GraphPlotViewer(openLoop, new JPit2BodePlot(), new JPit2TimePlot(), new JPit2NyquistPlot(), new JPit2PolePlot());
    viewer.open();
    try {
      final double maximum = openLoop.getGainMaximum() + 10;
      viewer.updateGainMaximum(String.valueOf(maximum));
      assertEquals(maximum, openLoop.getGainMaximum(), 1e-9);
    } finally {
      // Every shell of the display is disposed in finally, so the window closes even after a
      // failed assertion.
      for (Shell shell : display.getShells()) {
        shell.dispose();
      }
    }
  }
}

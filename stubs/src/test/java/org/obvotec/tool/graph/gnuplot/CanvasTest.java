package org.obvotec.tool.graph.gnuplot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Callers read ranges and tics back without null checks once data is plotted. */
public class CanvasTest {
  @Test
  public void rangesAndTicsFollowTheDataUnlessSet() {
    Canvas canvas = new Canvas();
    assertNull(canvas.getYRange());
    canvas.setLogScaleX(true);
    canvas.addLine(new double[] {0.01, 1000}, new double[] {-40, 20}, "G(1,1)", 0, 1);
    assertEquals(0.01, canvas.getXRange().getMinimum(), 0);
    assertEquals(20, canvas.getYRange().getMaximum(), 0);
    assertEquals(10, canvas.getXTics().getIncrease(), 0);
    canvas.setYRange(-90, 0);
    canvas.setYTics(-90, 30, 0);
    assertEquals(-90, canvas.getYRange().getMinimum(), 0);
    assertEquals(30, canvas.getYTics().getIncrease(), 0);
  }
}

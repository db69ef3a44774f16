/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** A second-order controller in a loop: draws the loop (when total), edits and reports the controller. */
public class SecondOrderFeedbackModel extends SecondOrderModel {
  public SecondOrderFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(parametersOf(coefficientsOf(kSystem)));
    setLinearSystem(loopSystem);
  }

  private static double[] parametersOf(double[][] g) {
    double d = at(g[1], 2);
    double wn = Math.sqrt(g[1][0] / d);
    return new double[] {g[0][0] / d / (wn * wn), at(g[1], 1) / d / (2 * wn), wn};
  }
}

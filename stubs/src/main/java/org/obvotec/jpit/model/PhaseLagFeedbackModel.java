/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** A phase-lag controller in a loop: draws the loop (when total), edits and reports the controller. */
public class PhaseLagFeedbackModel extends PhaseLagModel {
  public PhaseLagFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(parametersOf(coefficientsOf(kSystem)));
    setLinearSystem(loopSystem);
  }

  private static double[] parametersOf(double[][] g) {
    double d = g[1][0];
    double t = at(g[0], 1) / g[0][0];
    double alpha = at(g[1], 1) / d / t;
    return new double[] {g[0][0] / d / alpha, alpha, t};
  }
}

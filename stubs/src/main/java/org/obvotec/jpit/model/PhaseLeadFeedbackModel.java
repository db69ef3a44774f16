/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** A phase-lead controller in a loop: draws the loop (when total), edits and reports the controller. */
public class PhaseLeadFeedbackModel extends PhaseLeadModel {
  public PhaseLeadFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(parametersOf(coefficientsOf(kSystem)));
    setLinearSystem(loopSystem);
  }

  private static double[] parametersOf(double[][] g) {
    double d = g[1][0];
    double k = g[0][0] / d;
    double t = at(g[0], 1) / d / k;
    return new double[] {k, at(g[1], 1) / d / t, t};
  }
}

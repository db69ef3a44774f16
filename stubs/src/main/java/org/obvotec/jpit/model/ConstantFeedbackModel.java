/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** A constant gain K in a loop: draws the loop (when total), edits and reports K/1. */
public class ConstantFeedbackModel extends ProportionModel {
  public ConstantFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(parametersOf(coefficientsOf(kSystem)));
    setLinearSystem(loopSystem);
  }

  private static double[] parametersOf(double[][] g) {
    return new double[] {g[0][0] / g[1][0]};
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** A first-order controller K/(Ts+1) in a loop: draws the loop (when total), edits and reports the controller. */
public class FirstOrderFeedbackModel extends FirstOrderModel {
  public FirstOrderFeedbackModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(parametersOf(coefficientsOf(kSystem)));
    setLinearSystem(loopSystem);
  }

  private static double[] parametersOf(double[][] g) {
    double d = g[1][0];
    return new double[] {g[0][0] / d, at(g[1], 1) / d};
  }
}

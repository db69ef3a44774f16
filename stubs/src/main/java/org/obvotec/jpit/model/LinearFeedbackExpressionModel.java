/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.tool.control.DoubleLinearSystem;

/** Any controller K(s) in a loop: draws the loop (when total); only its overall gain is edited (K/1 if static). */
public class LinearFeedbackExpressionModel extends EditableModel {
  private final double[][] controller;

  public LinearFeedbackExpressionModel(DoubleLinearSystem loopSystem, DoubleLinearSystem kSystem) {
    super(new double[] {1});
    double[][] g = coefficientsOf(kSystem);
    this.controller = Numerics.trim(g[1]).length == 1 ? new double[][] {{g[0][0] / g[1][0]}, {1}} : g;
    setLinearSystem(loopSystem);
  }

  @Override
  protected double[][] own() {
    double[] num = this.controller[0].clone();
    for (int i = 0; i < num.length; i++) {
      num[i] *= this.p[0];
    }
    return new double[][] {num, this.controller[1]};
  }
}

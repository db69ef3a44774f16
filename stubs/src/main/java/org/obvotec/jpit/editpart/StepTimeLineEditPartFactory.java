/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.ExpressionModel;

/** Unit step responses over time [s]; handles at t = tau, dragging the curve scales the gain. */
public class StepTimeLineEditPartFactory extends EditPartFactory {
  private final int order;

  public StepTimeLineEditPartFactory() {
    this(0);
  }

  /** @param order 0: step, -1: ramp, 1: impulse */
  protected StepTimeLineEditPartFactory(int order) {
    this.order = order;
  }

  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    double[] t = space(0, Math.max(x1, 1e-9), n);
    double[] y = model.getTimeResponse(this.order, t);
    return y == null ? null : new double[][] {t, y};
  }

  @Override
  public double toHandle(double tau) {
    return tau;
  }

  @Override
  public double toTimeConstant(double x) {
    return x;
  }

  @Override
  public double getGainFactor(double y0, double y1) {
    return y0 == 0 ? 1 : y1 / y0;
  }
}

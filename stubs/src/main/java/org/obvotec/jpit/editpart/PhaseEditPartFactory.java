/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.ExpressionModel;

/** Phase curves: arg G(jw) [deg] over log10 w, unwrapped, starting in (-270, 90]. */
public class PhaseEditPartFactory extends EditPartFactory {
  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    double[][] g = frequencyResponse(model, x0, x1, n);
    if (g == null) {
      return null;
    }
    double[] y = new double[g[0].length];
    double shift = 0;
    for (int i = 0; i < y.length; i++) {
      double a = Math.toDegrees(Math.atan2(g[2][i], g[1][i]));
      if (i > 0) {
        shift += 360 * Math.round((y[i - 1] - shift - a) / 360);
      }
      y[i] = a + shift;
    }
    double start = 360 * Math.ceil((y[0] - 90) / 360);
    for (int i = 0; i < y.length; i++) {
      y[i] -= start;
    }
    return new double[][] {g[0], y};
  }

  @Override
  public double toHandle(double tau) {
    return -Math.log10(tau);
  }
}

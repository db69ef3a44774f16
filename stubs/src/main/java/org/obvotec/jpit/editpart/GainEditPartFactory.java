/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.EditableModel;
import org.obvotec.jpit.model.ExpressionModel;

/** Gain curves: 20 log10 |G(jw)| [dB] over log10 w. */
public class GainEditPartFactory extends EditPartFactory {
  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    double[][] g = frequencyResponse(model, x0, x1, n);
    if (g == null) {
      return null;
    }
    double[] y = new double[g[0].length];
    for (int i = 0; i < y.length; i++) {
      y[i] = 10 * Math.log10(g[1][i] * g[1][i] + g[2][i] * g[2][i]);
    }
    return new double[][] {g[0], y};
  }

  @Override
  public double toHandle(double tau) {
    return -Math.log10(tau);
  }

  @Override
  public double getGainFactor(double y0, double y1) {
    return Math.pow(10, (y1 - y0) / 20);
  }

  @Override
  public void setPeak(EditableModel model, int i, double y) {
    model.setPeak(i, y);
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.EditableModel;
import org.obvotec.jpit.model.ExpressionModel;

/** Decides what a canvas draws for a model and how dragging maps onto the model's parameters. */
public abstract class EditPartFactory {
  /**
   * @param model the model
   * @param x0 lower end (decades of w for frequency curves, seconds for time curves)
   * @param x1 upper end
   * @param n number of samples
   * @return {x[], y[]} of the curve, or null
   */
  public abstract double[][] createCurve(ExpressionModel model, double x0, double x1, int n);

  /** @return the abscissa of the handle of time constant tau (NaN: no handles) */
  public double toHandle(double tau) {
    return Double.NaN;
  }

  /** @return the time constant of a handle at abscissa x */
  public double toTimeConstant(double x) {
    return Math.pow(10, -x);
  }

  /** @return the gain factor of dragging the curve from y0 to y1 (1: the curve does not drag) */
  public double getGainFactor(double y0, double y1) {
    return 1;
  }

  /** Lets a vertical drag of handle i to y set a parameter (only on gain curves). */
  public void setPeak(EditableModel model, int i, double y) {
    // nothing
  }

  /** @return n values from x0 to x1 (n &gt;= 2) */
  protected static double[] space(double x0, double x1, int n) {
    double[] x = new double[Math.max(n, 2)];
    for (int i = 0; i < x.length; i++) {
      x[i] = x0 + (x1 - x0) * i / (x.length - 1);
    }
    return x;
  }

  /** @return the frequency response over 10^x as {x[], re[], im[]}, or null */
  protected static double[][] frequencyResponse(ExpressionModel model, double x0, double x1, int n) {
    double[] x = space(x0, x1, n);
    double[] w = new double[x.length];
    for (int i = 0; i < x.length; i++) {
      w[i] = Math.pow(10, x[i]);
    }
    double[][] g = model.getFrequencyResponse(w);
    return g == null ? null : new double[][] {x, g[0], g[1]};
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.ExpressionModel;

/** Nyquist loci: (Re, Im) of G(jw) for w from 10^x0 to 10^x1. */
public class NyquistEditPartFactory extends EditPartFactory {
  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    double[][] g = frequencyResponse(model, x0, x1, n);
    return g == null ? null : new double[][] {g[1], g[2]};
  }
}

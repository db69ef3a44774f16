/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.ExpressionModel;

/** Pole maps: the poles (Re, Im) of the model. */
public class PoleEditPartFactory extends EditPartFactory {
  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    return model.getPoles();
  }
}

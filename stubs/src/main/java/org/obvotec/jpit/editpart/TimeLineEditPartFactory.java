/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.editpart;

import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.TimeLineModel;

/** Sampled data lines ({@link TimeLineModel}) as they are. */
public class TimeLineEditPartFactory extends EditPartFactory {
  @Override
  public double[][] createCurve(ExpressionModel model, double x0, double x1, int n) {
    return model instanceof TimeLineModel ? ((TimeLineModel) model).getLine() : null;
  }
}

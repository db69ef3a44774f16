/*
 * Turns a scalar transfer function into a DisplayModel holding a first-order or second-order JPit
 * model, whose parameters are read from the normalized coefficients. createModel picks the
 * parameter extractor by ModifiableModelType, tags the model with key (1, 1), registers a
 * TransformEvent built on the listener for property changes, and returns the model as visible.
 * Each extractor checks the numerator and denominator degrees and the sign of the derived values,
 * and throws IllegalArgumentException when the function does not fit the expected form.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.FirstOrderModel;
import org.obvotec.jpit.model.ModifiableModelType;
import org.obvotec.jpit.model.SecondOrderModel;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * 時間応答グラフ用のモデルを生成するクラス。<br>
 * <br>
 */
public class JPit2TimePlotFactory {

  /**
   * モデルを生成します。<br>
   * @param transferFunction 伝達関数
   * @param type モデルのタイプ
   * @param listener リスナー
   * @return モデル
   */
  public DisplayModel createModel(DoubleRationalPolynomial transferFunction, ModifiableModelType type, PlotParameterChangeListener listener) {
    ExpressionModel model;
    // Only FIRST_STEP and SECOND_STEP are handled; any other type throws IllegalArgumentException.
    switch (type) {
      case FIRST_STEP:
        model = new FirstOrderModel(getParameterOfFirstOrderStepSystem(transferFunction));
      break;
      case SECOND_STEP:
        model = new SecondOrderModel(getParameterOfSecondOrderStepSystem(transferFunction));
      break;
      default:
        throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.0")); //$NON-NLS-1$
    }
    model.setSystemInputOutputKey(new SystemInputOutputKey(1, 1));
    model.addPropertyChangeListener(new TransformEvent(listener));

    DisplayModel displayModel = new DisplayModel();
    displayModel.setVisible(true);
    displayModel.setExpressionModel(model);
    return displayModel;
  }

  /**
   * For K/(a1 s + a0), dividing by a0 gives gain k = K/a0 and time constant t = a1/a0. For 2/(4s +
   * 2), tc is 2, so k = 1 and t = 2. The result is returned as {k, t}, and a negative t is
   * rejected.
   */
  private double[] getParameterOfFirstOrderStepSystem(DoubleRationalPolynomial transferFunction) {
    if (transferFunction.getNumeratorDegree() != 0) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.1")); //$NON-NLS-1$
    }
    if (transferFunction.getDenominatorDegree() != 1) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.1")); //$NON-NLS-1$
    }

    double tc = ((DoublePolynomial) transferFunction.getDenominator()).getCoefficient(0).doubleValue();

    DoublePolynomial numerator = ((DoublePolynomial) transferFunction.getNumerator()).divide(tc);
    DoublePolynomial denominator = ((DoublePolynomial) transferFunction.getDenominator()).divide(tc);

    double k = numerator.getCoefficient(0).doubleValue();
    double t = denominator.getCoefficient(1).doubleValue();

    if (t < 0) throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.1")); //$NON-NLS-1$

    return new double[]{k, t};
  }

  /**
   * For N/(a2 s^2 + a1 s + a0), dividing by a2 gives s^2 + b1 s + b0; then wn = sqrt(b0), k =
   * (N/a2)/wn^2 and zeta = b1/(2 wn). For 8/(2s^2 + 4s + 8) this gives wn = 2, k = 1 and zeta =
   * 0.5, returned as {k, zeta, wn}.
   */
  private double[] getParameterOfSecondOrderStepSystem(DoubleRationalPolynomial transferFunction) {
    if (transferFunction.getNumeratorDegree() != 0) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.2")); //$NON-NLS-1$
    }
    if (transferFunction.getDenominatorDegree() != 2) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.2")); //$NON-NLS-1$
    }

    double tc = ((DoublePolynomial) transferFunction.getDenominator()).getCoefficient(2).doubleValue();

    DoublePolynomial numerator = ((DoublePolynomial) transferFunction.getNumerator()).divide(tc);
    DoublePolynomial denominator = ((DoublePolynomial) transferFunction.getDenominator()).divide(tc);

    // b0 must be positive for its square root to give a real wn, so a value of zero or less
    // throws.
    if (denominator.getCoefficient(0).isLessThanOrEquals(0)) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.2")); //$NON-NLS-1$
    }
    double wn = denominator.getCoefficient(0).sqrt().doubleValue();
    double k = numerator.getCoefficient(0).divide(wn * wn).doubleValue();
    double zeta = denominator.getCoefficient(1).divide(wn).divide(2).doubleValue();

    // A negative damping ratio is rejected, so only forms with a non-negative s coefficient pass.
    if (zeta < 0) {
      throw new IllegalArgumentException(Messages.getString("JPit2TimePlotFactory.2")); //$NON-NLS-1$
    }

    return new double[]{k, zeta, wn};
  }
}

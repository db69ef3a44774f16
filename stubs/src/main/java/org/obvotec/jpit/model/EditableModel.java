/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * A model whose parameters the user edits by dragging. Parameter 0 is the gain; corner handles are time constants
 * (corner frequency 1/tau).
 */
public abstract class EditableModel extends ExpressionModel {
  /** The parameters, in the order of the constructor. */
  protected final double[] p;

  protected EditableModel(double[] parameters) {
    this.p = parameters.clone();
  }

  public double[] getParameters() {
    return this.p.clone();
  }

  /** @return {numerator, denominator} of this model's own transfer function */
  protected abstract double[][] own();

  /** @return the whole linear system's coefficients when total, else the own ones */
  @Override
  public double[][] getCoefficients() {
    return isTotal() ? super.getCoefficients() : own();
  }

  /** @return this model's own transfer function (what an edit reports) */
  public DoubleRationalPolynomial getTransferFunction() {
    double[][] g = own();
    return toTransferFunction(g[0], g[1]);
  }

  /** @return the time constants of the draggable corners */
  public double[] getCorners() {
    return new double[0];
  }

  /** Moves corner i to time constant tau (> 0). */
  public void setCorner(int i, double tau) {
    // no corners
  }

  /** Moves the gain at corner i to db (only where it is a parameter). */
  public void setPeak(int i, double db) {
    // no peak
  }

  /** Multiplies the gain by factor (> 0), keeping its sign. */
  public void scaleGain(double factor) {
    this.p[0] *= factor;
    changed();
  }

  /** Ends a drag: reports the new transfer function to the listeners. */
  public void commit() {
    fireParameterChange(getTransferFunction());
  }

  /** @return coefficient i of a (0 beyond its end) */
  static double at(double[] a, int i) {
    return i < a.length ? a[i] : 0;
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** K wn^2 / (s^2 + 2 zeta wn s + wn^2); parameters {K, zeta, wn}. */
public class SecondOrderModel extends EditableModel {
  public SecondOrderModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    double wn = this.p[2];
    return new double[][] {{this.p[0] * wn * wn}, {wn * wn, 2 * this.p[1] * wn, 1}};
  }

  @Override
  public double[] getCorners() {
    return new double[] {1 / this.p[2]};
  }

  @Override
  public void setCorner(int i, double tau) {
    this.p[2] = 1 / tau;
    changed();
  }

  /** Sets zeta so that the gain at wn, |K|/(2 zeta), is db. */
  @Override
  public void setPeak(int i, double db) {
    this.p[1] = Math.min(Math.max(Math.abs(this.p[0]) / (2 * Math.pow(10, db / 20)), 1e-3), 1e3);
    changed();
  }
}

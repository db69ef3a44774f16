/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/**
 * Kp [(1 + Td s) / (1 + (Td/N) s) + 1 / (Ti s)] = Kp (Ti Td s^2 + (Ti + Td/N) s + 1) / (Ti s (1 + (Td/N) s));
 * parameters {Kp, Ti, Td, N}.
 */
public class PIDModel extends EditableModel {
  public PIDModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    double k = this.p[0];
    double ti = this.p[1];
    double td = this.p[2];
    double f = td / this.p[3];
    return new double[][] {{k, k * (ti + f), k * ti * td}, {0, ti, ti * f}};
  }

  @Override
  public double[] getCorners() {
    return new double[] {this.p[1], this.p[2], this.p[2] / this.p[3]};
  }

  /** Corner 0 moves Ti, corner 1 Td (Td/N kept), corner 2 Td/N. */
  @Override
  public void setCorner(int i, double tau) {
    if (i == 0) {
      this.p[1] = tau;
    } else {
      double filter = i == 1 ? this.p[2] / this.p[3] : tau;
      if (i == 1) {
        this.p[2] = tau;
      }
      this.p[3] = this.p[2] / filter;
    }
    changed();
  }
}

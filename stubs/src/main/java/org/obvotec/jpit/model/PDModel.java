/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Kp (1 + Td s) / (1 + (Td/N) s); parameters {Kp, Td, N}. */
public class PDModel extends EditableModel {
  public PDModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    return new double[][] {{this.p[0], this.p[0] * this.p[1]}, {1, this.p[1] / this.p[2]}};
  }

  @Override
  public double[] getCorners() {
    return new double[] {this.p[1], this.p[1] / this.p[2]};
  }

  /** Corner 0 moves Td (Td/N kept), corner 1 moves Td/N. */
  @Override
  public void setCorner(int i, double tau) {
    double filter = i == 0 ? this.p[1] / this.p[2] : tau;
    if (i == 0) {
      this.p[1] = tau;
    }
    this.p[2] = this.p[1] / filter;
    changed();
  }
}

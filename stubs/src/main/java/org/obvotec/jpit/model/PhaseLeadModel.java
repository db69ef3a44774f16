/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** K (1 + T s) / (1 + alpha T s), alpha &lt;= 1; parameters {K, alpha, T}. */
public class PhaseLeadModel extends EditableModel {
  public PhaseLeadModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    return new double[][] {{this.p[0], this.p[0] * this.p[2]}, {1, this.p[1] * this.p[2]}};
  }

  /** @return alpha limited to its range */
  protected double limit(double alpha) {
    return Math.min(alpha, 1);
  }

  @Override
  public double[] getCorners() {
    return new double[] {this.p[2], this.p[1] * this.p[2]};
  }

  /** Corner 0 moves T (alpha T kept), corner 1 moves alpha T. */
  @Override
  public void setCorner(int i, double tau) {
    double alphaT = i == 0 ? this.p[1] * this.p[2] : tau;
    if (i == 0) {
      this.p[2] = tau;
    }
    this.p[1] = limit(alphaT / this.p[2]);
    changed();
  }
}

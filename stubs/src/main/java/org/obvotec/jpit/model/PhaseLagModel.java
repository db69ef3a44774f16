/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** K alpha (1 + T s) / (1 + alpha T s), alpha &gt;= 1; parameters {K, alpha, T}. */
public class PhaseLagModel extends PhaseLeadModel {
  public PhaseLagModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    double k = this.p[0] * this.p[1];
    return new double[][] {{k, k * this.p[2]}, {1, this.p[1] * this.p[2]}};
  }

  @Override
  protected double limit(double alpha) {
    return Math.max(alpha, 1);
  }
}

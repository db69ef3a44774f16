/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** [K (1 + T s) / (1 + alpha T s)]^2, alpha &lt;= 1; parameters {K, alpha, T}. */
public class PhaseLeadSquareModel extends PhaseLeadModel {
  public PhaseLeadSquareModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    double k = this.p[0] * this.p[0];
    double t = this.p[2];
    double at = this.p[1] * t;
    return new double[][] {{k, 2 * k * t, k * t * t}, {1, 2 * at, at * at}};
  }
}

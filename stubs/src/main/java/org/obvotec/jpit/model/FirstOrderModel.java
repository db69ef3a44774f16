/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** K / (T s + 1); parameters {K, T}. */
public class FirstOrderModel extends EditableModel {
  public FirstOrderModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    return new double[][] {{this.p[0]}, {1, this.p[1]}};
  }

  @Override
  public double[] getCorners() {
    return new double[] {this.p[1]};
  }

  @Override
  public void setCorner(int i, double tau) {
    this.p[1] = tau;
    changed();
  }
}

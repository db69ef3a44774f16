/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Kp (1 + Ti s) / (Ti s); parameters {Kp, Ti}. */
public class PIModel extends EditableModel {
  public PIModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    return new double[][] {{this.p[0], this.p[0] * this.p[1]}, {0, this.p[1]}};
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

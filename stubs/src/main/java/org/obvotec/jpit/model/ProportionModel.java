/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** K / 1; parameters {K}. */
public class ProportionModel extends EditableModel {
  public ProportionModel(double[] parameters) {
    super(parameters);
  }

  @Override
  protected double[][] own() {
    return new double[][] {{this.p[0]}, {1}};
  }
}

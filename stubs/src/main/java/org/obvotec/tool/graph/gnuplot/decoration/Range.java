/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot.decoration;

/** An axis range (immutable). */
public abstract class Range {
  private final double minimum;
  private final double maximum;

  Range(double minimum, double maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public double getMinimum() {
    return this.minimum;
  }

  public double getMaximum() {
    return this.maximum;
  }
}

/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot.decoration;

/** Axis tics (immutable). NaN start/end mean automatic; on a log axis the increase is a factor. */
public abstract class Tics {
  private final double start;
  private final double increase;
  private final double end;

  Tics(double start, double increase, double end) {
    this.start = start;
    this.increase = increase;
    this.end = end;
  }

  public double getStart() {
    return this.start;
  }

  public double getIncrease() {
    return this.increase;
  }

  public double getEnd() {
    return this.end;
  }

  /** @return the gnuplot argument of set xtics/ytics */
  public String toCommand() {
    return Double.isNaN(this.start) || Double.isNaN(this.end) ? "" + this.increase : this.start + "," + this.increase + "," + this.end;
  }
}

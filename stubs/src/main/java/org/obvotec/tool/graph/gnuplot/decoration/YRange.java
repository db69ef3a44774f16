/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot.decoration;

/** Range of the Y axis. */
public class YRange extends Range {
  public YRange(double minimum, double maximum) {
    super(minimum, maximum);
  }
}

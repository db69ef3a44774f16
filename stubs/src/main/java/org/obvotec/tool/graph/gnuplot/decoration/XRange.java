/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot.decoration;

/** Range of the X axis. */
public class XRange extends Range {
  public XRange(double minimum, double maximum) {
    super(minimum, maximum);
  }
}

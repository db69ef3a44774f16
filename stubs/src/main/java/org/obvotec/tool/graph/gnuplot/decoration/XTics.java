/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot.decoration;

/** Tics of the X axis. */
public class XTics extends Tics {
  public XTics(double start, double increase, double end) {
    super(start, increase, end);
  }
}

/* Replacement for the maker's gnuplot wrapper library org.obvotec.tool.graph.gnuplot: small working version. */
package org.obvotec.tool.graph.gnuplot;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.tool.graph.gnuplot.decoration.XRange;
import org.obvotec.tool.graph.gnuplot.decoration.XTics;
import org.obvotec.tool.graph.gnuplot.decoration.YRange;
import org.obvotec.tool.graph.gnuplot.decoration.YTics;

/** One plot panel: Java-side state of its set commands and its data lines. */
public class Canvas {
  /** Colours of line types 0..6: red, green, blue, orange, cyan, yellow, black. */
  private static final String[] COLORS = {"#ff0000", "#00ff00", "#0000ff", "#ffc400", "#00ffff", "#ffff00", "#000000"};

  private final List<double[][]> lines = new ArrayList<double[][]>();
  private final List<String> styles = new ArrayList<String>();
  private boolean gridVisible = true;
  private boolean keyVisible = true;
  private boolean logScaleX;
  private int fontSize;
  private String xLabel = "";
  private String yLabel = "";
  private XRange xRange;
  private YRange yRange;
  private XTics xTics;
  private YTics yTics;

  Canvas() {
  }

  /** Removes all data lines. */
  public void clear() {
    this.lines.clear();
    this.styles.clear();
  }

  /**
   * Adds a data line.
   * @param x abscissae
   * @param y ordinates
   * @param title key entry (null or empty: none)
   * @param type colour index 0..6
   * @param width line width
   */
  public void addLine(double[] x, double[] y, String title, int type, int width) {
    this.lines.add(new double[][] {x, y});
    String t = title == null || title.isEmpty() ? "notitle" : "title '" + title.replace("'", "''") + "'";
    this.styles.add("with lines lw " + width + " lc rgb '" + COLORS[Math.floorMod(type, COLORS.length)] + "' " + t);
  }

  public void setLogScaleX(boolean on) {
    this.logScaleX = on;
  }

  public void setXLabel(String label) {
    this.xLabel = label;
  }

  public void setYLabel(String label) {
    this.yLabel = label;
  }

  /** @param size tic and key font size in points (0: terminal default) */
  public void setFontSize(int size) {
    this.fontSize = size;
  }

  public void setGridVisible(boolean on) {
    this.gridVisible = on;
  }

  public boolean isGridVisible() {
    return this.gridVisible;
  }

  public void setKeyVisible(boolean on) {
    this.keyVisible = on;
  }

  public void setXRange(double minimum, double maximum) {
    this.xRange = new XRange(minimum, maximum);
  }

  public void setYRange(double minimum, double maximum) {
    this.yRange = new YRange(minimum, maximum);
  }

  /** @return the range set, else the extent of the data, else null */
  public XRange getXRange() {
    double[] e = extent(0);
    return this.xRange != null ? this.xRange : e == null ? null : new XRange(e[0], e[1]);
  }

  /** @return the range set, else the extent of the data, else null */
  public YRange getYRange() {
    double[] e = extent(1);
    return this.yRange != null ? this.yRange : e == null ? null : new YRange(e[0], e[1]);
  }

  public void setXTics(double start, double increase, double end) {
    this.xTics = new XTics(start, increase, end);
  }

  public void setYTics(double start, double increase, double end) {
    this.yTics = new YTics(start, increase, end);
  }

  /** @return the tics set, else automatic ones (factor 10 on a log axis) */
  public XTics getXTics() {
    XRange r = getXRange();
    return this.xTics != null ? this.xTics
        : new XTics(Double.NaN, this.logScaleX ? 10 : step(r == null ? 0 : r.getMaximum() - r.getMinimum()), Double.NaN);
  }

  /** @return the tics set, else automatic ones */
  public YTics getYTics() {
    YRange r = getYRange();
    return this.yTics != null ? this.yTics : new YTics(Double.NaN, step(r == null ? 0 : r.getMaximum() - r.getMinimum()), Double.NaN);
  }

  private static double step(double span) {
    if (!(span > 0) || Double.isInfinite(span)) {
      return 1;
    }
    double p = Math.pow(10, Math.floor(Math.log10(span / 5)));
    double f = span / 5 / p;
    return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * p;
  }

  private double[] extent(int axis) {
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    for (double[][] line : this.lines) {
      for (double v : line[axis]) {
        if (!Double.isNaN(v) && !Double.isInfinite(v) && (axis == 1 || !this.logScaleX || v > 0)) {
          min = Math.min(min, v);
          max = Math.max(max, v);
        }
      }
    }
    return min <= max ? new double[] {min, max} : null;
  }

  /** Appends the commands that draw this panel. */
  void write(StringBuilder s) {
    s.append(this.logScaleX ? "set logscale x\n" : "unset logscale\n");
    s.append(this.gridVisible ? "set grid\n" : "unset grid\n");
    s.append(this.keyVisible ? "set key\n" : "unset key\n");
    s.append("set xrange ").append(this.xRange == null ? "[*:*]" : "[" + this.xRange.getMinimum() + ":" + this.xRange.getMaximum() + "]").append('\n');
    s.append("set yrange ").append(this.yRange == null ? "[*:*]" : "[" + this.yRange.getMinimum() + ":" + this.yRange.getMaximum() + "]").append('\n');
    s.append("set xtics ").append(this.xTics == null ? "autofreq" : this.xTics.toCommand()).append('\n');
    s.append("set ytics ").append(this.yTics == null ? "autofreq" : this.yTics.toCommand()).append('\n');
    String font = this.fontSize > 0 ? "\",".concat(this.fontSize + "\"") : "\"\"";
    s.append("set tics font ").append(font).append("\nset key font ").append(font).append('\n');
    s.append("set xlabel '").append(this.xLabel.replace("'", "''")).append("'\nset ylabel '").append(this.yLabel.replace("'", "''")).append("'\n");
    if (this.lines.isEmpty()) {
      s.append("set multiplot next\n");
      return;
    }
    s.append("plot ");
    for (int i = 0; i < this.styles.size(); i++) {
      s.append(i == 0 ? "" : ", ").append("'-' ").append(this.styles.get(i));
    }
    s.append('\n');
    for (double[][] line : this.lines) {
      for (int i = 0; i < Math.min(line[0].length, line[1].length); i++) {
        s.append(line[0][i]).append(' ').append(line[1][i]).append('\n');
      }
      s.append("e\n");
    }
  }
}

/*
 * Adapts a Gnuplot canvas to the TimeResponse interface, mapping time to the x axis and response
 * to the y axis. Every range and grid setter reads the canvas's current x or y range and tics,
 * changes one value and writes both back, so tic start and end stay matched to the range bounds.
 * Range getters and setters throw "Not determined" while that axis has no range. Widening the time
 * range calls updatePlot, which refetches the canvas, reapplies all six settings and redraws.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.graph.gnuplot.decoration.XRange;
import org.obvotec.tool.graph.gnuplot.decoration.XTics;
import org.obvotec.tool.graph.gnuplot.decoration.YRange;
import org.obvotec.tool.graph.gnuplot.decoration.YTics;

public class GnuplotTimeResponse implements TimeResponse {

  private Gnuplot gnuplot;

  /**
   * Canvas that every setter and getter works on; replaced by updatePlot when the canvas is
   * fetched again.
   */
  private Canvas timeGraph;

  /**
   * Buffering is switched on here and switched off only by repaintGraph and at the end of
   * updatePlot, each time just before a redraw.
   */
  public GnuplotTimeResponse(Gnuplot gnuplot) {
    this.gnuplot = gnuplot;
    this.gnuplot.setBuffering(true);
    this.timeGraph = this.gnuplot.getCanvas();
  }

  /**
   * Fetches the canvas again and reapplies the current ranges and grid intervals, then redraws.
   */
  private void updatePlot() {
    // The six values are read from the old canvas before getCanvas is called, so the setters below
    // can write them onto the new one. Every axis must already have a range, or the getters throw.
    double timeMinimum = this.getTimeMinimum();
    double timeMaximum = this.getTimeMaximum();
    double timeGridInterval = this.getTimeGridInterval();
    double responseMinimum = this.getResponseMinimum();
    double responseMaximum = this.getResponseMaximum();
    double responseGridInterval = this.getResponseGridInterval();
    this.gnuplot.setBuffering(true);
    this.timeGraph = this.gnuplot.getCanvas();
    this.setTimeMinimum(timeMinimum);
    this.setTimeMaximum(timeMaximum);
    this.setTimeGridInterval(timeGridInterval);
    this.setResponseMinimum(responseMinimum);
    this.setResponseMaximum(responseMaximum);
    this.setResnponseGridInterval(responseGridInterval);
    this.gnuplot.setBuffering(false);
    this.gnuplot.redraw();
  }

  @Override
  public void close() {
    this.gnuplot.close();
  }

  @Override
  public void setGridVisible(boolean on) {
    this.timeGraph.setGridVisible(on);
  }

  @Override
  public void setKeyVisible(boolean on) {
    this.timeGraph.setKeyVisible(on);
  }

  /**
   * Only the tic increase changes; the tic start and end are kept, so with x tics from 0 to 10 and
   * an interval of 2, they still run from 0 to 10.
   */
  @Override
  public void setTimeGridInterval(double interval) {
    XTics tics = this.timeGraph.getXTics();
    this.timeGraph.setXTics(tics.getStart(), interval, tics.getEnd());
  }

  @Override
  public void setResnponseGridInterval(double interval) {
    YTics tics = this.timeGraph.getYTics();
    this.timeGraph.setYTics(tics.getStart(), interval, tics.getEnd());
  }

  @Override
  public double getResponseGridInterval() {
    YTics tics = this.timeGraph.getYTics();
    return tics.getIncrease();
  }

  @Override
  public double getTimeGridInterval() {
    XTics tics = this.timeGraph.getXTics();
    return tics.getIncrease();
  }

  /**
   * Changes made while buffering is on are sent to Gnuplot here.
   */
  @Override
  public void repaintGraph() {
    this.gnuplot.setBuffering(false);
    this.gnuplot.redraw();
  }

  @Override
  public void setResponseMinimum(double minimum) {
    YRange range = this.timeGraph.getYRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    // The old maximum is kept, and the y tics are reset to start at the new minimum and end at
    // that maximum, keeping their increase.
    double maximum = range.getMaximum();
    this.timeGraph.setYRange(minimum, maximum);
    YTics ytics = this.timeGraph.getYTics();
    this.timeGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  @Override
  public void setResponseMaximum(double maximum) {
    YRange range = this.timeGraph.getYRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    double minimum = range.getMinimum();
    this.timeGraph.setYRange(minimum, maximum);
    YTics ytics = this.timeGraph.getYTics();
    this.timeGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  @Override
  public double getResponseMinimum() {
    YRange range = this.timeGraph.getYRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    return range.getMinimum();
  }

  @Override
  public double getResponseMaximum() {
    YRange range = this.timeGraph.getYRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    return range.getMaximum();

  }

  @Override
  public double getTimeMinimum() {
    XRange range = this.timeGraph.getXRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    return range.getMinimum();

  }

  @Override
  public double getTimeMaximum() {
    XRange range = this.timeGraph.getXRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    return range.getMaximum();
  }

  @Override
  public void setTimeMinimum(double minimum) {
    XRange range = this.timeGraph.getXRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    // The old minimum is saved before setXRange so a widening of the range can be detected
    // afterwards.
    double minimumOld = range.getMinimum();
    double maximum = range.getMaximum();
    this.timeGraph.setXRange(minimum, maximum);
    XTics xtics = this.timeGraph.getXTics();
    this.timeGraph.setXTics(minimum, xtics.getIncrease(), maximum);
    // Only a move to a lower minimum triggers updatePlot: from [0, 10], setting -5 refetches the
    // canvas and redraws, while setting 2 only updates the range and tics.
    if(minimum < minimumOld) {
      this.updatePlot();
    }

  }

  @Override
  public void setTimeMaximum(double maximum) {
    XRange range = this.timeGraph.getXRange();
    if(range == null) {
      throw new RuntimeException("Not determined");
    }
    double maximumOld = range.getMaximum();
    double minimum = range.getMinimum();
    this.timeGraph.setXRange(minimum, maximum);
    XTics xtics = this.timeGraph.getXTics();
    this.timeGraph.setXTics(minimum, xtics.getIncrease(), maximum);
    // As with the minimum, only widening triggers updatePlot: from [0, 10], a new maximum of 20
    // redraws, while 8 does not.
    if(maximumOld < maximum) {
      this.updatePlot();
    }
  }
}

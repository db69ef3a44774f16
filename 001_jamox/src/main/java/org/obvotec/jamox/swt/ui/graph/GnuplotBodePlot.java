/*
 * Draws the gain and phase Bode diagrams of one linear system through a gnuplot session, and lets
 * the UI read and change their axes, grids, keys and line styles. Each constructor samples angular
 * frequencies on a log scale, computes gain and phase with DoubleBode, plots them with BodePlotter
 * and keeps the two canvases, gain at (0,0) and phase at (1,0). Axis setters edit those canvases
 * directly. A change to the frequency range or to the point count recomputes the data through
 * updateBodePlot, which reads the current x range back from the gain canvas. Output is buffered
 * from construction until repaintGraph turns buffering off and redraws.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.tool.control.BodePlotter;
import org.obvotec.tool.control.DoubleBode;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.SystemInputOutputKey;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.graph.gnuplot.decoration.XRange;
import org.obvotec.tool.graph.gnuplot.decoration.XTics;
import org.obvotec.tool.graph.gnuplot.decoration.YRange;
import org.obvotec.tool.graph.gnuplot.decoration.YTics;

/**
 * Gnuplotパッケージを使って，ボード線図をプロットするクラス．
 * 
 */
public class GnuplotBodePlot implements BodePlot {

  /**
   * Gnuplot session owned by this object; close ends it, and its buffering is on from construction
   * until repaintGraph.
   */
  private Gnuplot gnuplot;
  /**
   * Turns the gain and phase lists into gnuplot plots, and holds the per-key line width, type,
   * name and visibility that the line methods pass straight through to.
   */
  private BodePlotter plotter;

  /**
   * Gain canvas; its x range and x tics are the ones read back as the frequency range and
   * frequency grid, and the setters copy them to the phase canvas so both graphs share one
   * frequency axis.
   */
  private Canvas gainGraph;
  private Canvas phaseGraph;

  /**
   * Number of sampled frequencies for continuous systems; the discrete branches call the
   * two-argument create and do not use it.
   */
  private int frequencyDataSize = 1000;
  private DoubleLinearSystem system;
  /**
   * Stays 0.0 when the single-argument constructor is used; it is only divided by in the discrete
   * branch, which updateBodePlot chooses from system.isContinuous() rather than from the
   * constructor used.
   */
  private double samplingInterval = 0.0;

  /**
   * インスタンスを生成します．
   * @param system 対象のシステム
   * @throws IOException 出力に失敗
   */
  public GnuplotBodePlot(DoubleLinearSystem system) throws IOException {
    this.system = system;

    this.gnuplot = new Gnuplot();
    // Buffering is switched on before the first plot; repaintGraph switches it off and redraws.
    this.gnuplot.setBuffering(true);
    this.plotter = new BodePlotter(this.gnuplot);
    // The first plot spans 10^-2 to 10^3 rad/s with 1000 points; later replots take their limits
    // from the gain canvas x range instead.
    final DoubleMatrix angularFrequencies = LogarithmicallySpacedVector.create(-2, 3, getFrequencyDataSize());
    // DoubleBode computes gain and phase at each frequency, and the plotter receives the same
    // frequency vector as its x values.
    final DoubleBode bode = new DoubleBode(this.system);
    final List<List<DoubleMatrix>> gainAndPhase = bode.getGainAndPhase(angularFrequencies);
    this.plotter.plot(gainAndPhase, angularFrequencies);

    // The canvases are looked up after the first plot and kept; row 0 holds the gain graph and row
    // 1 the phase graph.
    this.gainGraph = this.gnuplot.getCanvas(0, 0);
    this.phaseGraph = this.gnuplot.getCanvas(1, 0);
  }

  /**
   * インスタンスを生成します．
   * @param system 対象のシステム
   * @param samplingInterval サンプリング間隔
   * @throws IOException 出力に失敗
   */
  public GnuplotBodePlot(DoubleLinearSystem system, double samplingInterval) throws IOException {
    this.system = system;
    this.samplingInterval = samplingInterval;

    this.gnuplot = new Gnuplot();
    this.gnuplot.setBuffering(true);
    this.plotter = new BodePlotter(this.gnuplot);

    // The upper limit is 2π/T; for example T = 0.01 gives about 628.3 rad/s, so the vector spans
    // 10^-1 to about 10^2.798.
    final double period = 2.0 * Math.PI / samplingInterval;
    final DoubleMatrix angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
    final DoubleBode bode = new DoubleBode(this.system, samplingInterval);
    final List<List<DoubleMatrix>> gainAndPhase = bode.getGainAndPhase(angularFrequencies);
    this.plotter.plot(gainAndPhase, angularFrequencies);

    this.gainGraph = this.gnuplot.getCanvas(0, 0);
    this.phaseGraph = this.gnuplot.getCanvas(1, 0);
  }

  /**
   * Bode線図を再描画します．
   */
  private void updateBodePlot() {
    final DoubleMatrix angularFrequencies;
    final DoubleBode bode;

    // Recomputes the data for the current settings: continuous systems use the gain canvas x
    // range, converted to powers of ten, and frequencyDataSize points, while discrete systems
    // always span 10^-1 to 2π/T as in the second constructor.
    if (this.system.isContinuous()) {
      angularFrequencies = LogarithmicallySpacedVector.create(getFrequencyMinimumPower(), getFrequencyMaximumPower(), getFrequencyDataSize());
      bode = new DoubleBode(this.system);
    } else {
      final double period = 2.0 * Math.PI / this.samplingInterval;
      angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
      bode = new DoubleBode(this.system, this.samplingInterval);
    }

    final List<List<DoubleMatrix>> gainAndPhase;

    gainAndPhase = bode.getGainAndPhase(angularFrequencies);
    // Keeping of line properties is switched on just for this replot and switched off right after,
    // so other plot calls run with it off.
    this.plotter.setKeepingLineProperties(true);
    this.plotter.plot(gainAndPhase, angularFrequencies);
    this.plotter.setKeepingLineProperties(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<SystemInputOutputKey> getKeyList() {
    return this.plotter.getKeyList();
  }

  /**
   * グラフ表示用プロセスを終了します．
   */
  @Override
  public void close() {
    this.gnuplot.close();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setGridVisible(boolean on) {
    // Both canvases get the same setting, while isGridVisible reports only the gain canvas.
    this.gainGraph.setGridVisible(on);
    this.phaseGraph.setGridVisible(on);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setKeyVisible(boolean on) {
    this.gainGraph.setKeyVisible(on);
    this.phaseGraph.setKeyVisible(on);
  }

  /**
   * 指定されたパワーを指数とするグリッド間隔を設定します．
   * @param intervalPower グリッド間隔
   */
  @Override
  public void setFrequencyGridIntervalPower(double intervalPower) {
    final XTics tics = this.gainGraph.getXTics();
    // The grid step is 10^intervalPower, e.g. 1.0 gives 10; the tic start and end are read from
    // the gain canvas and applied to both canvases.
    double interval = Math.pow(10, intervalPower);
    this.gainGraph.setXTics(tics.getStart(), interval, tics.getEnd());
    this.phaseGraph.setXTics(tics.getStart(), interval, tics.getEnd());
  }

  /**
   * グラフにゲイン図のゲイン軸グリッド間隔を設定します．
   * @param interval グリッド間隔
   */
  @Override
  public void setGainGridInterval(double interval) {
    final YTics tics = this.gainGraph.getYTics();
    // Only the tic step changes; start and end are kept.
    this.gainGraph.setYTics(tics.getStart(), interval, tics.getEnd());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getGainGridInterval() {
    final YTics tics = this.gainGraph.getYTics();
    return tics.getIncrease();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getPhaseGridInterval() {
    final YTics tics = this.phaseGraph.getYTics();
    return tics.getIncrease();
  }

  /**
   * 指定されたパワーを指数とする周波数軸のグリッド間隔を取得します．
   * @return グリッド間隔を指数とするパワー
   */
  @Override
  public double getFrequencyGridIntervalPower() {
    final XTics tics = this.gainGraph.getXTics();
    // Inverse of setFrequencyGridIntervalPower: a tic step of 100 returns 2.
    return Math.log10(tics.getIncrease());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPhaseGridInterval(double interval) {
    final YTics tics = this.phaseGraph.getYTics();
    this.phaseGraph.setYTics(tics.getStart(), interval, tics.getEnd());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPhaseMinimum(double minimum) {
    final YRange range = this.phaseGraph.getYRange();

    // The range is null until it has been determined, and every range getter and setter in this
    // class throws in that case.
    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double maximum = range.getMaximum();
    // The current maximum is kept, then the tics are reset to run from the new minimum to the
    // maximum with the old step; e.g. range [-180, 0] and minimum -270 give range and tics from
    // -270 to 0.
    this.phaseGraph.setYRange(minimum, maximum);

    final YTics ytics = this.phaseGraph.getYTics();
    this.phaseGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPhaseMaximum(double maximum) {
    final YRange range = this.phaseGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double minimum = range.getMinimum();
    // Mirrors setPhaseMinimum: the minimum is kept and the tics end at the new maximum.
    this.phaseGraph.setYRange(minimum, maximum);

    final YTics ytics = this.phaseGraph.getYTics();
    this.phaseGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getPhaseMinimum() {
    final YRange range = this.phaseGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMinimum();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getPhaseMaximum() {
    final YRange range = this.phaseGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMaximum();
  }

  /**
   * Bode線図を再描画します．
   */
  @Override
  public void repaintGraph() {
    // Nothing in this class turns buffering back on after this call.
    this.gnuplot.setBuffering(false);
    this.gnuplot.redraw();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setGainMinimum(double minimum) {
    final YRange range = this.gainGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double maximum = range.getMaximum();
    // Keeps the current maximum and moves the gain tics to run from the new minimum to it with the
    // old step.
    this.gainGraph.setYRange(minimum, maximum);

    final YTics ytics = this.gainGraph.getYTics();
    this.gainGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setGainMaximum(double maximum) {
    final YRange range = this.gainGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double minimum = range.getMinimum();
    // Keeps the current minimum and moves the gain tics to end at the new maximum with the old
    // step.
    this.gainGraph.setYRange(minimum, maximum);

    final YTics ytics = this.gainGraph.getYTics();
    this.gainGraph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getGainMinimum() {
    final YRange range = this.gainGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMinimum();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getGainMaximum() {
    final YRange range = this.gainGraph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMaximum();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getFrequencyMinimumPower() {
    final XRange range = this.gainGraph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    // The x range holds rad/s, so the power is its log10: a minimum of 0.01 returns -2.
    return Math.log10(range.getMinimum());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getFrequencyMaximumPower() {
    final XRange range = this.gainGraph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return Math.log10(range.getMaximum());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFrequencyMinimumPower(double minimumPower) {
    final XRange range = this.gainGraph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double maximum = range.getMaximum();
    // The power becomes a frequency, e.g. -1 gives 0.1 rad/s; an exact match with the current
    // minimum returns before anything is changed or replotted.
    final double minimum = Math.pow(10, minimumPower);

    if (minimum == range.getMinimum()) {
      return;
    }

    // Both canvases get the new range and tics before updateBodePlot runs, because it reads the
    // range back from the gain canvas to sample the frequencies.
    this.phaseGraph.setXRange(minimum, maximum);
    this.gainGraph.setXRange(minimum, maximum);

    // The tic step is taken from the gain canvas and applied to both canvases, with the tics reset
    // to the new range.
    final XTics xtics = this.gainGraph.getXTics();
    this.gainGraph.setXTics(minimum, xtics.getIncrease(), maximum);
    this.phaseGraph.setXTics(minimum, xtics.getIncrease(), maximum);

    updateBodePlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFrequencyMaximumPower(double maximumPower) {
    final XRange range = this.gainGraph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double minimum = range.getMinimum();
    // Mirrors setFrequencyMinimumPower for the upper limit, e.g. 3 gives 1000 rad/s.
    final double maximum = Math.pow(10, maximumPower);

    if (maximum == range.getMaximum()) {
      return;
    }

    this.phaseGraph.setXRange(minimum, maximum);
    this.gainGraph.setXRange(minimum, maximum);

    final XTics xtics = this.gainGraph.getXTics();
    this.gainGraph.setXTics(minimum, xtics.getIncrease(), maximum);
    this.phaseGraph.setXTics(minimum, xtics.getIncrease(), maximum);

    updateBodePlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getFrequencyDataSize() {
    return this.frequencyDataSize;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFrequencyDataSize(int frequencyDataSize) {
    // An unchanged size returns without a replot; a new one is stored first because updateBodePlot
    // reads it through the getter.
    if (this.frequencyDataSize == frequencyDataSize) {
      return;
    }

    this.frequencyDataSize = frequencyDataSize;

    updateBodePlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isGridVisible() {
    return this.gainGraph.isGridVisible();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLineWidth(SystemInputOutputKey key, int width) {
    // The line style methods only delegate to the plotter, which keys each setting by input-output
    // pair.
    this.plotter.setLineWidth(key, width);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getLineWidth(SystemInputOutputKey key) {
    return this.plotter.getLineWidth(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLineType(SystemInputOutputKey key, int type) {
    this.plotter.setLineType(key, type);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getLineType(SystemInputOutputKey key) {
    return this.plotter.getLineType(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLineName(SystemInputOutputKey key, String name) {
    this.plotter.setLineName(key, name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLineName(SystemInputOutputKey key) {
    return this.plotter.getLineName(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFontSize(int fontSize) {
    this.plotter.setFontSize(fontSize);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getFontSize() {
    return this.plotter.getFontSize();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDefaultParameter() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLineVisible(SystemInputOutputKey key, boolean visible) {
    this.plotter.setLineVisible(key, visible);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isLineVisible(SystemInputOutputKey key) {
    return this.plotter.isLineVisible(key);
  }
}

/*
 * Draws the Nyquist diagram of one linear system on a single gnuplot canvas, and lets the UI read
 * and change its real and imaginary axes, grid, key, line styles and which frequency branches are
 * drawn. Each constructor samples angular frequencies on a log scale, computes real and imaginary
 * parts with DoubleNyquist and plots them with NyquistPlotter. The frequency range lives in fields
 * rather than on the canvas. A change to it, to the point count, to either branch flag or to the
 * unit circle setting recomputes the curve through updateNyquistPlot. Output is buffered from
 * construction until repaintGraph turns buffering off and redraws.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleNyquist;
import org.obvotec.tool.control.NyquistPlotter;
import org.obvotec.tool.control.SystemInputOutputKey;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.graph.gnuplot.decoration.XRange;
import org.obvotec.tool.graph.gnuplot.decoration.XTics;
import org.obvotec.tool.graph.gnuplot.decoration.YRange;
import org.obvotec.tool.graph.gnuplot.decoration.YTics;

/**
 * ナイキスト線図をプロットするクラス．
 * 
 */
public class GnuplotNyquistPlot implements NyquistPlot {

  /**
   * Gnuplot session owned by this object; close ends it, and its buffering is on from construction
   * until repaintGraph.
   */
  private Gnuplot gnuplot;
  private NyquistPlotter plotter;

  /**
   * The only canvas; the real part is on its x axis and the imaginary part on its y axis, as the
   * axis methods show.
   */
  private Canvas graph;

  /**
   * Number of sampled frequencies for continuous systems; the discrete branches call the
   * two-argument create and do not use it.
   */
  private int frequencyDataSize = 1000;
  /**
   * Powers of ten for the continuous frequency range, 10^-3 to 10^3 rad/s by default; they are
   * plain fields, since the canvas x range holds the real axis here.
   */
  private double frequencyMinimumPower = -3.0;
  private double frequencyMaximumPower = 3.0;
  private DoubleLinearSystem system;
  /**
   * Stays 0.0 when the single-argument constructor is used; it is only divided by in the discrete
   * branch, which updateNyquistPlot chooses from system.isContinuous().
   */
  private double samplingInterval = 0.0;

  /**
   * Both branches are drawn by default; the constructors read these through the getters, which
   * sees these values because field initializers run before the constructor body.
   */
  private boolean isDrawingForPositiveFrequency = true;
  private boolean isDrawingForNegativeFrequency = true;

  /**
   * インスタンスを生成します．
   * @param system 対象のシステム
   * @throws IOException 出力に失敗
   */
  public GnuplotNyquistPlot(DoubleLinearSystem system) throws IOException {
    this.system = system;

    this.gnuplot = new Gnuplot();
    this.gnuplot.setBuffering(true);
    this.plotter = new NyquistPlotter(this.gnuplot);
    // Uses the field defaults, so the first curve covers 10^-3 to 10^3 rad/s with 1000 points.
    final DoubleMatrix angularFrequencies = LogarithmicallySpacedVector.create(getFrequencyMinimumPower(), getFrequencyMaximumPower(), getFrequencyDataSize());
    final DoubleNyquist nyquist = new DoubleNyquist(this.system);
    // The branch flags are set on the DoubleNyquist instance before getRealAndImag computes the
    // points.
    nyquist.setDrawingForNegativeFrequency(isDrawingForNegativeFrequency());
    nyquist.setDrawingForPositiveFrequency(isDrawingForPositiveFrequency());
    final List<List<DoubleMatrix>> realAndImagList = nyquist.getRealAndImag(angularFrequencies);
    this.plotter.plot(realAndImagList);

    // The canvas is looked up after the first plot and kept for all axis methods.
    this.graph = this.gnuplot.getCanvas();
  }

  /**
   * インスタンスを生成します．
   * @param system 対象のシステム
   * @param samplingInterval サンプリング間隔
   * @throws IOException 出力に失敗
   */
  public GnuplotNyquistPlot(DoubleLinearSystem system, double samplingInterval) throws IOException {
    this.system = system;
    this.samplingInterval = samplingInterval;

    this.gnuplot = new Gnuplot();
    this.gnuplot.setBuffering(true);
    this.plotter = new NyquistPlotter(this.gnuplot);
    // Same span as the discrete Bode plot, 10^-1 to 2π/T; e.g. T = 0.1 gives about 62.83 rad/s, a
    // power of about 1.798.
    final double period = 2.0 * Math.PI / samplingInterval;
    final DoubleMatrix angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
    final DoubleNyquist nyquist = new DoubleNyquist(this.system, samplingInterval);
    nyquist.setDrawingForNegativeFrequency(isDrawingForNegativeFrequency());
    nyquist.setDrawingForPositiveFrequency(isDrawingForPositiveFrequency());
    final List<List<DoubleMatrix>> realAndImagList = nyquist.getRealAndImag(angularFrequencies);
    this.plotter.plot(realAndImagList);

    this.graph = this.gnuplot.getCanvas();
  }

  /**
   * ナイキスト線図を再描画します．
   */
  private void updateNyquistPlot() {
    final DoubleMatrix angularFrequencies;
    final DoubleNyquist nyquist;
    // Continuous systems use the stored powers and point count, while discrete systems always use
    // 10^-1 to 2π/T and ignore them, so the frequency range and size setters change the curve only
    // for a continuous system.
    if (this.system.isContinuous()) {
      angularFrequencies = LogarithmicallySpacedVector.create(getFrequencyMinimumPower(), getFrequencyMaximumPower(), getFrequencyDataSize());
      nyquist = new DoubleNyquist(this.system);
    } else {
      final double period = 2.0 * Math.PI / this.samplingInterval;
      angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
      nyquist = new DoubleNyquist(this.system, this.samplingInterval);
    }

    // The current branch flags are applied on every replot, so toggling either one takes effect
    // through this method.
    nyquist.setDrawingForNegativeFrequency(isDrawingForNegativeFrequency());
    nyquist.setDrawingForPositiveFrequency(isDrawingForPositiveFrequency());
    final List<List<DoubleMatrix>> realAndImagList = nyquist.getRealAndImag(angularFrequencies);
    // Keeping of line properties is switched on just for this replot and switched off right after,
    // so other plot calls run with it off.
    this.plotter.setKeepingLineProperties(true);
    this.plotter.plot(realAndImagList);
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
    this.graph.setGridVisible(on);
  }

  /**
   * グラフにキーを表示するか否かを変更します．
   * @param on キーを表示するか否か
   */
  @Override
  public void setKey(boolean on) {
    // Sets the key visibility of the single canvas.
    this.graph.setKeyVisible(on);
  }

  /**
   * 実軸のグリッド間隔を設定します．
   * @param interval グリッド間隔
   */
  @Override
  public void setRealGridInterval(double interval) {
    final XTics tics = this.graph.getXTics();
    // Only the real-axis tic step changes; start and end are kept.
    this.graph.setXTics(tics.getStart(), interval, tics.getEnd());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getRealGridInterval() {
    final XTics tics = this.graph.getXTics();
    return tics.getIncrease();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getImaginaryGridInterval() {
    final YTics tics = this.graph.getYTics();
    return tics.getIncrease();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setImaginaryGridInterval(double interval) {
    final YTics tics = this.graph.getYTics();
    this.graph.setYTics(tics.getStart(), interval, tics.getEnd());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setImaginaryMinimum(double minimum) {
    final YRange range = this.graph.getYRange();

    if (range == null) {
      // The range is null until it has been determined, and every axis range getter and setter in
      // this class throws in that case.
      throw new RuntimeException("Not determined");
    }

    final double maximum = range.getMaximum();
    // Keeps the maximum and resets the y tics to span the new range with the old step; e.g. range
    // [-2, 2] and minimum -5 give range and tics from -5 to 2.
    this.graph.setYRange(minimum, maximum);

    final YTics ytics = this.graph.getYTics();
    this.graph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setImaginaryMaximum(double maximum) {
    final YRange range = this.graph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double minimum = range.getMinimum();
    // Mirrors setImaginaryMinimum: the minimum is kept and the tics end at the new maximum.
    this.graph.setYRange(minimum, maximum);

    final YTics ytics = this.graph.getYTics();
    this.graph.setYTics(minimum, ytics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getImaginaryMinimum() {
    final YRange range = this.graph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMinimum();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getImaginaryMaximum() {
    final YRange range = this.graph.getYRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMaximum();
  }

  /**
   * ナイキスト線図を再描画します．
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
  public void setRealMinimum(double minimum) {
    final XRange range = this.graph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double maximum = range.getMaximum();
    // Same as setImaginaryMinimum on the x axis: the maximum is kept and the tics restart at the
    // new minimum with the old step.
    this.graph.setXRange(minimum, maximum);

    final XTics xtics = this.graph.getXTics();
    this.graph.setXTics(minimum, xtics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRealMaximum(double maximum) {
    final XRange range = this.graph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    final double minimum = range.getMinimum();
    // Keeps the minimum and moves the real-axis tics to end at the new maximum.
    this.graph.setXRange(minimum, maximum);

    final XTics xtics = this.graph.getXTics();
    this.graph.setXTics(minimum, xtics.getIncrease(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getRealMinimum() {
    final XRange range = this.graph.getXRange();

    if (range == null) {
      throw new RuntimeException("Not determined");
    }

    return range.getMinimum();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getRealMaximum() {
    final XRange range = this.graph.getXRange();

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
    // Returns the stored power; it is not read from the canvas.
    return this.frequencyMinimumPower;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getFrequencyMaximumPower() {
    return this.frequencyMaximumPower;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFrequencyMinimumPower(double minimumPower) {
    // An equal value returns without recomputing; otherwise the field is written before
    // updateNyquistPlot, which reads it through the getter.
    if (this.frequencyMinimumPower == minimumPower) {
      return;
    }

    this.frequencyMinimumPower = minimumPower;

    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFrequencyMaximumPower(double maximumPower) {
    // Same check and order as setFrequencyMinimumPower, for the upper limit.
    if (this.frequencyMaximumPower == maximumPower) {
      return;
    }

    this.frequencyMaximumPower = maximumPower;

    updateNyquistPlot();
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
    // An unchanged size returns early; a new one is stored before the replot reads it.
    if (this.frequencyDataSize == frequencyDataSize) {
      return;
    }

    this.frequencyDataSize = frequencyDataSize;

    updateNyquistPlot();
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
  public String getLineName(SystemInputOutputKey key) {
    return this.plotter.getLineName(key);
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
  public int getLineWidth(SystemInputOutputKey key) {
    return this.plotter.getLineWidth(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isGridVisible() {
    return this.graph.isGridVisible();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isLineVisible(SystemInputOutputKey key) {
    return this.plotter.isLineVisible(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFontSize(int fontSize) {
    this.plotter.setFontSize(fontSize);
  }

  /**
   * 周波数インターバルのパワーを取得します．
   * @return グリッド間隔の指数
   */
  @Override
  public double getFrequencyGridIntervalPower() {
    final XTics tics = this.graph.getXTics();
    // Reads the x tic step, which here is the real axis, and returns its log10; e.g. a step of 0.1
    // returns -1.
    return Math.log10(tics.getIncrease());
  }

  /**
   * 周波数のインターバルのパワーを指定してグリッド間隔を設定します．
   * @param intervalPower グリッド間隔
   */
  @Override
  public void setFrequencyGridIntervalPower(double intervalPower) {
    final XTics tics = this.graph.getXTics();
    // Sets the real-axis tic step to 10^intervalPower, keeping start and end; e.g. -1 gives 0.1.
    double interval = Math.pow(10.0, intervalPower);
    this.graph.setXTics(tics.getStart(), interval, tics.getEnd());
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
  public void setLineType(SystemInputOutputKey key, int type) {
    this.plotter.setLineType(key, type);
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
  public void setLineWidth(SystemInputOutputKey key, int width) {
    this.plotter.setLineWidth(key, width);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isDrawingForPositiveFrequency() {
    return this.isDrawingForPositiveFrequency;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDrawingForPositiveFrequency(boolean isDrawing) {
    // An unchanged flag returns early; a new one is stored and the curve recomputed with it.
    if (this.isDrawingForPositiveFrequency == isDrawing) {
      return;
    }
    this.isDrawingForPositiveFrequency = isDrawing;
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isDrawingForNegativeFrequency() {
    return this.isDrawingForNegativeFrequency;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDrawingForNegativeFrequency(boolean isDrawing) {
    // Same pattern as the positive-frequency setter: store the new flag, then recompute.
    if (this.isDrawingForNegativeFrequency == isDrawing) {
      return;
    }

    this.isDrawingForNegativeFrequency = isDrawing;
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isDrawingUnitCircle() {
    return this.plotter.isDrawingUnitCircle();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDrawingUnitCircle(boolean isDrawing) {
    // There is no equality check here, so every call replots.
    this.plotter.setDrawingUnitCircle(isDrawing);
    updateNyquistPlot();
  }
}

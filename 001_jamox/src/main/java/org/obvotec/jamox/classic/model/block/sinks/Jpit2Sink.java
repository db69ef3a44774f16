/*
 * Plots a matrix of samples as line graphs in a separate SWT window using the JPIT time-graph
 * canvas. open() builds the window and canvas on the display thread, and exportData() later turns
 * the collected data into one coloured TimeLineModel per output row, then hands them to the canvas
 * asynchronously. Each plot setting is an annotated parameter field. updateWith() and the setters
 * copy the field into the canvas once it exists. With autoScale on, each export recomputes axis
 * ranges and grid spacing from the finite data values. Line names are resized to the number of
 * plotted rows, keeping names already given.
 */
package org.obvotec.jamox.classic.model.block.sinks;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jpit.editpart.TimeLineEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.model.TimeLineModel;
import org.obvotec.jpit.model.TimeModelFactory;
import org.obvotec.jpit.view.screen.TimeGraphCanvas;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.SystemInputOutputKey;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterContainer;
import org.obvotec.tool.control.system.sink.DoubleMatrixExportSink;

/**
 * JPIT を利用したシンクブロック
 */
public class Jpit2Sink extends DoubleMatrixExportSink {

  /**
   * Created inside open() on the display thread and null until then; every setter checks it, so
   * settings made before open() are only stored in fields.
   */
  TimeGraphCanvas canvas;

  /**
   * Window that holds the canvas; close() disposes it and sets it back to null.
   */
  Shell shell;

  /**
   * Rebuilt from scratch on every export and then passed to the canvas on the display thread.
   */
  ManagerModel managerModel;

  /**
   * 目盛ラベルのフォントサイズ
   */
  @Parameter(name = "fontSize", description = "Jpit2Sink.26", update = true, internationalization = true)
  int fontSize = 11;

  /**
   * 横軸最小値
   */
  @Parameter(name = "xMinimum", description = "Jpit2Sink.10", update = true, internationalization = true)
  double xMinimum;

  /**
   * 横軸最大値
   */
  @Parameter(name = "xMaximum", description = "Jpit2Sink.12", update = true, internationalization = true)
  double xMaximum;

  /**
   * yMinimum
   */
  @Parameter(name = "yMinimum", description = "Jpit2Sink.14", update = true, internationalization = true)
  double yMinimum;

  /**
   * yMaximum
   */
  @Parameter(name = "yMaximum", description = "Jpit2Sink.16", update = true, internationalization = true)
  double yMaximum;

  /**
   * 横軸のグリッド間隔
   */
  @Parameter(name = "xGridInterval", description = "Jpit2Sink.18", update = true, internationalization = true)
  double xGridInterval;

  /**
   * 縦軸のグリッド間隔
   */
  @Parameter(name = "yGridInterval", description = "Jpit2Sink.20", update = true, internationalization = true)
  double yGridInterval;

  /**
   * グリッドが表示されるかどうか
   */
  @Parameter(name = "grid", description = "Jpit2Sink.22", update = true, internationalization = true)
  private boolean grid = true;

  /**
   * trueならば自動軸調整
   */
  @Parameter(name = "autoScale", description = "Jpit2Sink.2", update = true, internationalization = true)
  boolean autoScale = true;

  /**
   * 線の太さ
   */
  @Parameter(name = "lineWidth", description = "Jpit2Sink.25", update = true, internationalization = true)
  int lineWidth = 1;

  /**
   * 座標軸線の太さ
   */
  @Parameter(name = "axisLineWidth", description = "Jpit2Sink.3", update = true, internationalization = true)
  int axisLineWidth = 1;

  /**
   * 線の名前
   */
  @Parameter(name = "lineNames", description = "Jpit2Sink.24", update = true, internationalization = true)
  String[] lineNames;

  /**
   * When true, an export keeps the current axis ranges and line names instead of recomputing them;
   * each export ends by setting it back to false.
   */
  private boolean justReploting = false;

  /**
   * Number of samples per line, read from getDataLength() at each export; it sizes the loop that
   * fills the per-line arrays.
   */
  private int dataSize;

  /**
   * new Jpit2Sink. <br> <br> JPIT を使用するためシンクブロックは SWT と TEST プラットフォーム上のみでしか実行できない.
   */
  public Jpit2Sink() {
    // Construction fails unless running on the TEST platform or under the SWT UI, because open(),
    // close() and exportData() cast the UI to SwtJamoxUI to reach its display.
    JamoxUI ui = Jamox.getInstance().getUI();
    PlatformType platform = Jamox.getInstance().getEnvironment().getPlatform();
    if (platform != PlatformType.TEST && !(ui instanceof SwtJamoxUI)) {
      throw new IllegalPlatformAccessException();
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.sink.DoubleMatrixExportSink#open()
   */
  @Override
  public void open() {
    // syncExec blocks until the Runnable finishes, so the canvas exists by the time open() returns
    // and exports may use it.
    super.open();
    ((SwtJamoxUI) Jamox.getInstance().getUI()).getDisplay().syncExec(new Runnable() {

      @Override
      public void run() {
        // Resizable window with close, minimise and maximise buttons and a 510 x 400 starting
        // size; it is shown only when the first export finishes.
        shell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
        GridLayout layout = new GridLayout();
        shell.setLayout(layout);
        shell.setSize(new Point(510, 400));

        canvas = new TimeGraphCanvas(shell);
        canvas.setModelFactory(new TimeModelFactory());
        canvas.setEditPartFactory(new TimeLineEditPartFactory());
      }
    });
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.sink.DoubleMatrixExportSink#updateWith(java.lang.String)
   */
  @Override
  public boolean updateWith(String parameter) {
    // 親クラスのパラメータ更新
    if (super.updateWith(parameter) == true) {
      // The parent class handled this parameter, so none of the plot settings below apply.
      return true;
    }

    // Each branch passes the current field value to its setter, which stores it again and forwards
    // it to the canvas if one exists.
    if (parameter.equals("fontSize")) {
      setFontSize(fontSize);
    } else if (parameter.equals("xMinimum")) {
      setXMinimum(xMinimum);
    } else if (parameter.equals("xMaximum")) {
      setXMaximum(xMaximum);
    } else if (parameter.equals("yMinimum")) {
      setYMinimum(yMinimum);
    } else if (parameter.equals("yMaximum")) {
      setYMaximum(yMaximum);
    } else if (parameter.equals("xGridInterval")) {
      setXGridInterval(xGridInterval);
    } else if (parameter.equals("yGridInterval")) {
      setYGridInterval(yGridInterval);
    } else if (parameter.equals("grid")) {
      setGrid(grid);
    } else if (parameter.equals("autoScale")) {
      setAutoScale(autoScale);
    } else if (parameter.equals("lineWidth")) {
      setLineWidth(lineWidth);
    } else if (parameter.equals("axisLineWidth")) {
      setAxisLineWidth(axisLineWidth);
    } else if (parameter.startsWith("lineNames[")) {
      // For "lineNames[2]" this yields the array index, and only that entry is renamed.
      int index = ParameterContainer.getIndexOfArray(parameter); // 線の番号取得
      setLineNames(index, lineNames[index]);
    } else {
      // Unknown names are reported as not handled.
      return false;
    }

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getString(String key) {
    // A result starting with "!" is treated as a missing key, and the lookup falls back to the
    // parent class.
    String string = Messages.getString(key);
    if (string.startsWith("!")) {
      return super.getString(key);
    }
    return string;
  }

  /**
   * {@inheritDoc}
   */
  public void close() {
    ((SwtJamoxUI) Jamox.getInstance().getUI()).getDisplay().asyncExec(new Runnable() {

      @Override
      public void run() {
        // The check lets close() run more than once, or before open(), without touching a disposed
        // or missing shell.
        if (shell != null) {
          shell.dispose();
          shell = null;
        }
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  public void exportData() {
    DoubleMatrix data = getData();

    // Row 1 is the x axis, and each row from 2 to the last is one plotted line.
    DoubleMatrix x = (DoubleMatrix) data.getRowVector(1);
    DoubleMatrix y = (DoubleMatrix) data.getRowVectors(2, data.getRowSize());

    // Names are rebuilt only when the row count differs from the current name count, so names the
    // user set survive repeated exports.
    if (!isJustReploting() && isNameInitializing(y.getRowSize())) {
      setupLineNames(y.getRowSize(), "y");
    }

    exportData(x, y);
  }

  /**
   * True when no names exist yet or their count differs from lineSize.
   */
  boolean isNameInitializing(int lineSize) {
    return lineNames == null || lineNames.length != lineSize;
  }

  void exportData(DoubleMatrix x, DoubleMatrix y) {

    // Lines take these six colours in order, so the seventh line is red again.
    Color[] colors = { ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.darkGreen, ColorConstants.darkGray };
    int colorCount = 0;

    // NaN, +Infinity, -Infinity は無視する
    DoubleMatrix finiteX = new DoubleMatrix(x.getRowSize(), x.getColumnSize());
    // Elements are 1-based. Non-finite entries are not copied, so they keep whatever the new
    // matrix starts with, and NaN or infinity never reaches the range computation.
    for (int i = 1; i <= x.getColumnSize(); i++) {
      for (int j = 1; j <= x.getRowSize(); j++) {
        if (x.getElement(j, i).isFinite()) {
          finiteX.setElement(j, i, x.getDoubleElement(j, i));
        }
      }
    }

    DoubleMatrix finiteY = new DoubleMatrix(y.getRowSize(), y.getColumnSize());
    for (int i = 1; i <= y.getColumnSize(); i++) {
      for (int j = 1; j <= y.getRowSize(); j++) {
        if (y.getElement(j, i).isFinite()) {
          finiteY.setElement(j, i, y.getDoubleElement(j, i));
        }
      }
    }

    // With autoScale, ranges come from the filtered data. For x values 3 to 47, the first
    // candidates are 3 and 47 with interval 10, which gives an axis of 0 to 50 and a grid interval
    // of 10.
    if (!justReploting) {
      if (autoScale) {
        setXMinimum(getMinimumCandidate(finiteX));
        setXMaximum(getMaximumCandidate(finiteX));
        setXGridInterval(getGridIntervalCandidate(xMinimum, xMaximum));
      }

      if (autoScale) {
        setYMinimum(getMinimumCandidate(finiteY));
        setYMaximum(getMaximumCandidate(finiteY));
        setYGridInterval(getGridIntervalCandidate(yMinimum, yMaximum));
      }
    }

    // Arrays are sized by getDataLength(), so x and y must have at least that many columns.
    this.dataSize = getDataLength();

    // TimeLineModel のセットアップ
    this.managerModel = new ManagerModel();

    // One TimeLineModel per y row, each sharing the same x samples, ranges and grid intervals.
    for (int lineNumber = 1; lineNumber <= y.getRowSize(); lineNumber++) { // ひとつづつ TimeLineModel を作ってセットしていく

      double[] xx = new double[getDataLength()];
      double[] yy = new double[getDataLength()];

      for (int dataNumber = 1; dataNumber <= this.dataSize; dataNumber++) {
        // x uses single-index element access, while y is read by row and column from the filtered
        // copy.
        xx[dataNumber - 1] = x.getDoubleElement(dataNumber); // TimeLineModel にいれるため
        yy[dataNumber - 1] = finiteY.getDoubleElement(lineNumber, dataNumber);
      }

      TimeLineModel timeLineModel = new TimeLineModel(xx, yy, new double[] { this.xMinimum, this.xMaximum }, new double[] { this.yMinimum, this.yMaximum }, new double[] { this.xGridInterval, this.yGridInterval }, this.dataSize);

      // Line number 1 maps to key index 0.
      SystemInputOutputKey key = new SystemInputOutputKey(lineNumber - 1, 0);
      timeLineModel.setSystemInputOutputKey(key);

      DisplayModel displayModel = new DisplayModel();

      Color drawingColor = colors[colorCount % colors.length];
      displayModel.setColor(drawingColor);

      displayModel.setExpressionModel(timeLineModel);
      displayModel.setVisible(true);

      this.managerModel.addChild(displayModel);

      colorCount++;
    }

    ((SwtJamoxUI) Jamox.getInstance().getUI()).getDisplay().asyncExec(new Runnable() {

      @Override
      public void run() {
        // Runs asynchronously on the display thread, so it reads the fields as they are when it
        // runs, not as they were when it was queued.
        canvas.createTimeContents(new double[] { xMinimum, xMaximum }, new double[] { yMinimum, yMaximum }, new double[] { xGridInterval, yGridInterval });
        canvas.setManagerModel(managerModel);
        canvas.setFontSize(fontSize);
        canvas.setAxisLineWidth(axisLineWidth);
        canvas.setLineWidth(lineWidth);
        canvas.setLineName(lineNames);
        shell.open();
      }
    });

    // Cleared after queuing, so a replot request covers exactly one export.
    this.justReploting = false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setInputSize(int inputSize) {
    super.setInputSize(inputSize);
    // An input size of -1 leaves the line names and parameters unchanged.
    if (inputSize == -1) {
      return;
    }

    // Line names are resized and parameters are registered again so that one lineNames[i]
    // parameter exists per input.
    if (isNameInitializing(inputSize)) {
      // 名前の入力配列を用意する
      setupLineNames(inputSize, "y");
      // LineNames のパラメータを準備する
      try {
        setupParameters(this.getClass());
      } catch (ParameterAccessException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Keeps existing names up to the new size and names only added slots. Old ["a","b"] resized to 4
   * becomes ["a","b","y3","y4"]; resized to 0 it becomes an empty array.
   */
  void setupLineNames(int lineSize, String lineName) {
    String[] oldLineNames = lineNames;
    lineNames = new String[lineSize];

    int oldLineSize = 0;
    if (oldLineNames != null) {
      oldLineSize = oldLineNames.length;
      System.arraycopy(oldLineNames, 0, lineNames, 0, Math.min(lineSize, oldLineSize));
    }
    // A single line is named exactly lineName, replacing any earlier name, while several lines get
    // lineName plus a 1-based number.
    if (lineSize == 1) {
      lineNames[0] = lineName;
    } else {
      for (int i = oldLineSize; i < lineSize; i++) {
        lineNames[i] = lineName + (i + 1); // 1 はじまり
      }
    }
  }

  /**
   * True once open() has created the canvas.
   */
  public boolean isActive() {
    if (this.canvas == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * set x_minimam
   * 
   * @param minimum
   *          val
   */
  public void setXMinimum(double minimum) {
    // The range is sent to both the plot area and the axis. With autoScale on, changing either end
    // also resets the grid interval.
    xMinimum = minimum;
    if (canvas != null) {
      canvas.setXRange(xMinimum, xMaximum);
      canvas.setAxisXRange(xMinimum, xMaximum);
      // When exportData sets the minimum and then the maximum, this recomputes the interval twice,
      // and the explicit interval call that follows overrides both results.
      if (this.autoScale) {
        setXGridInterval(getGridIntervalCandidate(xMinimum, xMaximum));
      }
    }
  }

  /**
   * set x_maximum
   * 
   * @param maximum
   *          val
   */
  public void setXMaximum(double maximum) {
    xMaximum = maximum;
    if (canvas != null) {
      canvas.setXRange(xMinimum, xMaximum);
      canvas.setAxisXRange(xMinimum, xMaximum);
      if (this.autoScale) {
        setXGridInterval(getGridIntervalCandidate(xMinimum, xMaximum));
      }
    }
  }

  /**
   * return x_maximum
   * 
   * @return xmaximum
   */
  public double getXMaximum() {
    return xMaximum;
  }

  /**
   * return x_minimam
   * 
   * @return xminimum
   */
  public double getXMinimum() {
    return xMinimum;
  }

  /**
   * set y_minimam
   * 
   * @param minimum
   *          val
   */
  public void setYMinimum(double minimum) {
    yMinimum = minimum;
    if (canvas != null) {
      canvas.setYRange(yMinimum, yMaximum);
      canvas.setAxisYRange(yMinimum, yMaximum);
      if (this.autoScale) {
        setYGridInterval(getGridIntervalCandidate(yMinimum, yMaximum));
      }
    }
  }

  /**
   * set y_maximum
   * 
   * @param maximum
   *          val
   */
  public void setYMaximum(double maximum) {
    yMaximum = maximum;
    if (canvas != null) {
      canvas.setYRange(yMinimum, yMaximum);
      canvas.setAxisYRange(yMinimum, yMaximum);
      if (this.autoScale) {
        setYGridInterval(getGridIntervalCandidate(yMinimum, yMaximum));
      }
    }
  }

  /**
   * return yminimum
   * 
   * @return yminimum
   */
  public double getYMinimum() {
    return yMinimum;
  }

  /**
   * return ymaximum
   * 
   * @return ymaximum
   */
  public double getYMaximum() {
    return yMaximum;
  }

  /**
   * set xGridintaval
   * 
   * @param interval
   *          val
   */
  public void setXGridInterval(double interval) {
    // Both intervals are always sent together, so the y interval currently stored is sent again as
    // well.
    xGridInterval = interval;
    if (canvas != null) {
      canvas.setGridWidth(xGridInterval, yGridInterval);
      canvas.setAxisGridWidth(xGridInterval, yGridInterval);
    }
  }

  /**
   * return Xgrid interval
   * 
   * @return Xgrid interval
   */
  public double getXGridInterval() {
    return xGridInterval;
  }

  /**
   * set ygrid interval
   * 
   * @param interval
   *          val
   */
  public void setYGridInterval(double interval) {
    yGridInterval = interval;
    if (canvas != null) {
      canvas.setGridWidth(xGridInterval, yGridInterval);
      canvas.setAxisGridWidth(xGridInterval, yGridInterval);
    }
  }

  /**
   * return grid interval y
   * 
   * @return grid interval y
   */
  public double getYGridInterval() {
    return yGridInterval;
  }

  /**
   * get gridinterval candidate
   * 
   * @param xmin
   *          xmin
   * @param xmax
   *          xmax
   * @return grid interval
   */
  private double getGridIntervalCandidate(double xmin, double xmax) {

    // Each non-zero end gets the power of ten at or below half its absolute value, with zero ends
    // counting as 0. For 0..10 this gives a scale of 1, so 10 steps and an interval of 2 (10 is
    // not divisible by 3).
    double x_max_scale;
    if (xmax == 0) {
      x_max_scale = 0;
    } else {
      x_max_scale = Math.pow(10, Math.floor(Math.log10(Math.abs(xmax) / 2)));
    }

    double x_min_scale;
    if (xmin == 0) {
      x_min_scale = 0;
    } else {
      x_min_scale = Math.pow(10, Math.floor(Math.log10(Math.abs(xmin) / 2)));
    }

    // When both ends are zero the scale defaults to 1, which avoids dividing by zero below.
    double candidate = Math.max(x_min_scale, x_max_scale); // 一時的なscale
    double scale;
    if (0 == candidate) {
      scale = 1;
    } else {
      scale = candidate;
    }

    int gridNumber; // 一時的なグリッドの数

    // Math.signum returns 0 for zero, so a range with one end at zero takes the differing-sign
    // branch and counts steps on each side of zero.
    if (Math.signum(xmin) == Math.signum(xmax)) { // 同符号の時
      gridNumber = (int) Math.ceil(Math.abs(xmax - xmin) / scale);
    } else { // 異符号の時
      gridNumber = (int) (Math.ceil(Math.abs(xmin) / scale) + Math.ceil(Math.abs(xmax) / scale));
    }

    // "適切な" グリッドの数になるようにスケールと間隔の倍率を調節する

    if (20 <= gridNumber) { // 20個以上のグリッド→幅を4倍にする
      // From here on, too many steps widen the interval and too few narrow it, aiming at a
      // moderate number of grid lines.
      return scale * 4;
    }
    if (10 <= gridNumber) { // 10~20個のグリッド→幅を3倍にする or 2倍にする
      if (gridNumber % 3 == 0) {
        return scale * 3;
      } else {
        return scale * 2;
      }
    }
    // For 5..6 the scale is 1 and there is 1 step. The range divided by 0.2 rounds to 5, which is
    // divisible by 5, so the interval is 0.2.
    if (gridNumber < 2) { // グリッド２つ未満→幅を1/5(1/4,1/8)にする
      int expectedGridNumber5 = (int) Math.rint((xmax - xmin) / (scale / 5));
      if (expectedGridNumber5 % 5 == 0) {
        return scale / 5;
      }
      int expectedGridNumber4 = (int) Math.rint((xmax - xmin) / (scale / 4));
      if (expectedGridNumber4 >= 4) {
        return scale / 4;
      }
      return scale / 8;
    }
    // Two or three steps are doubled by halving the interval.
    if (gridNumber < 4) { // グリッド４つ未満→幅を1/2にする
      return scale / 2;
    }
    return scale;

  }

  /**
   * Rounds the data maximum up to a multiple of the provisional scale, for example 47 with scale 1
   * stays 47. A negative maximum rounds toward zero, which is still upward. A maximum of exactly 0
   * gives 0 because signum is 0.
   */
  private double getMaximumFirstCandidate(DoubleMatrix data) {
    double minimum = data.min().doubleValue();
    final double maximum = data.max().doubleValue();

    // 暫定スケール
    final double scale = getScaleForCandidate(minimum, maximum);

    double numberCandidate;
    if (maximum < 0) {
      numberCandidate = Math.floor(Math.abs(maximum) / scale);
    } else {
      numberCandidate = Math.ceil(Math.abs(maximum) / scale);
    }
    // For constant data the bound moves one scale step up so that the range is not empty. Constant
    // 20 gives 21 here and 19 as the first minimum candidate.
    if (minimum == maximum) {
      numberCandidate += maximum < 0 ? -1 : 1;
    }

    return Math.signum(maximum) * numberCandidate * scale;
  }

  /**
   * Mirror of the maximum case: rounds the data minimum down to a multiple of the scale, and for
   * constant data moves it one step further down.
   */
  private double getMinimumFirstCandidate(DoubleMatrix data) {
    double minimum = data.min().doubleValue();
    final double maximum = data.max().doubleValue();

    // 暫定スケール
    final double scale = getScaleForCandidate(minimum, maximum);

    double number_candidate;
    if (minimum < 0) {
      number_candidate = Math.ceil(Math.abs(minimum) / scale);
    } else {
      number_candidate = Math.floor(Math.abs(minimum) / scale);
    }
    if (minimum == maximum) {
      number_candidate += minimum < 0 ? 1 : -1;
    }

    return Math.signum(minimum) * number_candidate * scale;

  }

  /**
   * For all-zero data both first candidates are 0, the interval is 0.2, and the result is 0.2,
   * while getMinimumCandidate gives -0.2.
   */
  private double getMaximumCandidate(DoubleMatrix data) {

    double max = getMaximumFirstCandidate(data);
    double min = getMinimumFirstCandidate(data);

    double interval = getGridIntervalCandidate(min, max);

    if (min == max) {
      max += interval;
    }

    // Both branches round upward to a multiple of the interval, because a negative value loses
    // magnitude when floored.
    if (0 <= max) { // 0以上->切り上げ
      return Math.ceil(Math.abs(max / interval)) * interval;
    } else { // 0より小さいとき -> 絶対値で切り捨て
      return -Math.floor(Math.abs(max / interval)) * interval;
    }
  }

  /**
   * Same first candidates and interval as getMaximumCandidate, but it rounds downward and steps
   * down by one interval when the candidates are equal.
   */
  private double getMinimumCandidate(DoubleMatrix data) {
    double max = getMaximumFirstCandidate(data);
    double min = getMinimumFirstCandidate(data);

    double interval = getGridIntervalCandidate(min, max);

    if (min == max) {
      min -= interval;
    }

    if (0 <= min) { // 0以上->切り捨て
      return Math.floor(Math.abs(min / interval)) * interval;
    } else { // 0より小さいとき -> 絶対値で切り上げ
      return Math.signum(min) * Math.ceil(Math.abs(min / interval)) * interval;
    }

  }

  /**
   * The provisional scale is one tenth of the leading power of ten of the larger-magnitude end.
   * For 3 and 47 that is max(0.1, 1) = 1.
   */
  private double getScaleForCandidate(double minimum, double maximum) {
    final double minimum_abs = Math.abs(minimum);
    final double maximum_abs = Math.abs(maximum);

    // 暫定スケール
    double maximum_scale;
    if (maximum_abs == 0) {
      // 絶対値の最大が0のとき,スケールを0.1とする.
      maximum_scale = 0.1;
    } else {
      // For 47, floor(log10 47) is 1, so the scale is 10 / 10 = 1.
      maximum_scale = Math.pow(10, Math.floor(Math.log10(maximum_abs))) / 10;
    }

    double minimum_scale;
    if (minimum_abs == 0) {
      // 絶対値の最小が0のとき,スケールを0.1とする.
      minimum_scale = 0.1;
    } else {
      minimum_scale = Math.pow(10, Math.floor(Math.log10(minimum_abs))) / 10;
    }

    // 暫定スケールの比較
    final double scale;

    if (minimum_scale < maximum_scale) {
      scale = maximum_scale;
    } else {
      scale = minimum_scale;
    }

    return scale;
  }

  /**
   * set grid is visible
   * 
   * @param gridOn
   *          turn on or off.
   */
  public void setGrid(boolean gridOn) {
    // The flag is stored even before the canvas exists, but only this call sends it to the canvas.
    this.grid = gridOn;
    if (canvas != null) {
      canvas.setGridVisible(gridOn);
    }
  }

  /**
   * is grid visible
   * 
   * @return c grid visibale
   */
  public boolean isGrid() {
    return this.grid;
  }

  /**
   * set autoScale or not
   * 
   * @param autoScale
   *          set a automatic scaling is true.
   */
  public void setAutoScale(boolean autoScale) {
    // Nothing is sent to the canvas. The flag affects the next export and later range setters.
    this.autoScale = autoScale;
  }

  /**
   * is autoScale
   * 
   * @return c autoScale
   */
  public boolean isAutoScale() {
    return this.autoScale;
  }

  /**
   * line width set
   * 
   * @param lineWidth
   *          set a line width.
   */
  public void setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
    if (canvas != null) {
      canvas.setLineWidth(this.lineWidth);
    }
  }

  /**
   * line width get
   * 
   * @return line width
   */
  public int getLineWidth() {
    return this.lineWidth;
  }

  /**
   * set axis line width
   * 
   * @param axisLineWidth
   *          set the axis line widht
   */
  public void setAxisLineWidth(int axisLineWidth) {
    this.axisLineWidth = axisLineWidth;
    if (canvas != null) {
      canvas.setAxisLineWidth(this.axisLineWidth);
    }
  }

  /**
   * get axisLindWidth
   * 
   * @return axisLindWidth
   */
  public int getAxisLineWidth() {
    return this.axisLineWidth;
  }

  /**
   * set fontSize
   * 
   * @param fontSize
   *          set the fontSize
   */
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
    if (canvas != null) {
      canvas.setFontSize(fontSize);
    }
  }

  /**
   * return fontSize
   * 
   * @return fontSize
   */
  public int getFontSize() {
    return this.fontSize;
  }

  /**
   * set line names.
   * 
   * @param index
   *          line index
   * @param name
   *          line name
   */
  public void setLineNames(int index, String name) {
    // The index must lie within the current lineNames array, which setInputSize or exportData
    // sizes. The whole array is sent to the canvas.
    this.lineNames[index] = name;
    if (canvas != null) {
      canvas.setLineName(this.lineNames);
    }

  }

  /**
   * get lineNames
   * 
   * @return lineNames
   */
  public String[] getLineNames() {
    return this.lineNames;
  }

  /**
   * Package-visible so subclasses in this package can skip renaming lines during a replot.
   */
  boolean isJustReploting() {
    return justReploting;
  }
}

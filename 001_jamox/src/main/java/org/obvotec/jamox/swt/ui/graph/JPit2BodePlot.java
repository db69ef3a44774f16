/*
 * Adapts a pair of JPit Bode canvases, one for gain and one for phase, to the BodePlot and
 * SWTGraph interfaces. Both canvases share one ManagerModel, so each DisplayModel added to it can
 * be drawn by both. Setters forward to whichever canvases exist. Getters read from the gain canvas
 * first, then the phase canvas, and otherwise return a fixed default. Lines are built once, by the
 * first create method that runs while a system is set, and are tracked by key in displayModels for
 * later width, color and visibility changes.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.action.linearSystem.PlotParameterChangeListener;
import org.obvotec.jpit.editpart.GainEditPartFactory;
import org.obvotec.jpit.editpart.PhaseEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.GainModelFactory;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.model.PhaseModelFactory;
import org.obvotec.jpit.view.GainLine;
import org.obvotec.jpit.view.PhaseLine;
import org.obvotec.jpit.view.screen.BodeGraphCanvas;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * {@link BodePlot}へのJPit2Jamoxブリッジ
 * @see SWTGraph
 */
public class JPit2BodePlot implements BodePlot, PlotParameterChangeListener, SWTGraph {
  /**
   * BodeGraphCanvasインスタンス(Gainグラフ用)
   */
  protected BodeGraphCanvas gainCanvas; // Gain曲線のキャンバス

  /**
   * BodeGraphCanvasインスタンス(Phaseグラフ用)
   */
  protected BodeGraphCanvas phaseCanvas; // Phase曲線のキャンバス

  /**
   * Shared by both canvases, so a line added here is handed to every canvas given this model.
   */
  private ManagerModel managerModel;

  /**
   * キーの昇順にソートされたDisplayModelのリスト
   */
  protected Map<SystemInputOutputKey, DisplayModel> displayModels = new TreeMap<SystemInputOutputKey, DisplayModel>();

  /**
   * Palette of seven colors. A line type is an index into this array, and lines get their colors
   * in key order, cycling back to red after the seventh.
   */
  Color[] colors = new Color[]{ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.cyan, ColorConstants.yellow, ColorConstants.black};

  /**
   * 系
   */
  private DoubleLinearSystem system;

  /**
   * サンプリング間隔
   */
  private double samplingInterval;

  /**
   * Set by whichever create method first builds the lines, so the lines are built only once even
   * when both graphs are created.
   */
  private boolean initialized = false;

  /**
   * コンストラクタ
   */
  public JPit2BodePlot() {
    // No system is set here, so isNotInitialized stays false and the create methods never build
    // lines; lines can only arrive through addLine.
    this.managerModel = new ManagerModel();
  }

  /**
   * @param system
   */
  public JPit2BodePlot(DoubleLinearSystem system) {
    // Defaults the sampling interval to 1.0.
    this(system, 1.0);
  }

  /**
   * @param system
   * @param samplingInterval
   */
  public JPit2BodePlot(DoubleLinearSystem system, double samplingInterval) {
    new TransformEvent(this);
    this.managerModel = new ManagerModel();

    this.system = system;
    this.samplingInterval = samplingInterval;
  }

  /**
   * Builds one visible DisplayModel per entry, in the map's iteration order. For example, the
   * eighth entry (index 7) gets colors[7 % 7], which is red again. Labels go only to canvases that
   * already exist at this moment, because setLineName checks each one for null.
   */
  private void initializeLines(Map<SystemInputOutputKey, ExpressionModel> lines) {
    int lineIndex = 0;
    for(Map.Entry<SystemInputOutputKey, ExpressionModel> entry : lines.entrySet()) {
      final DisplayModel displayModel = new DisplayModel();
      final Color drawingColor = this.colors[lineIndex % this.colors.length];
      displayModel.setColor(drawingColor);
      displayModel.setVisible(true);
      displayModel.setExpressionModel(entry.getValue());
      addLine(displayModel);
      // Must come before setLineName, which looks up this model by key to get the color,
      // visibility and width.
      this.displayModels.put(entry.getKey(), displayModel);

      // The label is "G" followed by the key's string form.
      setLineName(entry.getKey(), "G" + entry.getKey());
      lineIndex++;
    }
  }

  @Override
  public List<SystemInputOutputKey> getKeyList() {
    // Returns a new list in the TreeMap's ascending key order, so changing the list does not
    // change the tracked lines.
    return new ArrayList<SystemInputOutputKey>(this.displayModels.keySet());
  }

  /**
   * 計算したエントリに基づいて曲線を描画します。
   */
  public void setLines(Map<SystemInputOutputKey, ExpressionModel> lines) {
    // Only replaces the expressions of lines already registered by initializeLines. For a key
    // missing from displayModels, get returns null and the call on it throws.
    for(Map.Entry<SystemInputOutputKey, ExpressionModel> entry : lines.entrySet()) {
      final DisplayModel displayModel = this.displayModels.get(entry.getKey());
      displayModel.setExpressionModel(entry.getValue());
    }
  }

  /**
   * 直線を追加します。
   * @param line 追加する直線
   */
  public void addLine(DisplayModel line) {
    this.managerModel.addChild(line);
  }

  @Override
  public Composite createGainGraph(Composite parent) {
    this.gainCanvas = new BodeGraphCanvas(parent);
    this.gainCanvas.setModelFactory(new GainModelFactory());
    this.gainCanvas.setEditPartFactory(new GainEditPartFactory());
    this.gainCanvas.createContents();
    this.gainCanvas.setManagerModel(this.managerModel);

    // Only the first create call made with a system set builds the lines. A graph created later
    // draws the same lines through the shared manager model.
    if(isNotInitialized()) {
      this.initialized = true;

      initializeLines(new JPit2BodePlotFactory().createLines(this.system, this.samplingInterval));
    }

    // Returns the given parent, not the new canvas.
    return parent;
  }

  @Override
  public Composite createPhaseGraph(Composite parent) {
    this.phaseCanvas = new BodeGraphCanvas(parent);
    this.phaseCanvas.setModelFactory(new PhaseModelFactory());
    this.phaseCanvas.setEditPartFactory(new PhaseEditPartFactory());
    this.phaseCanvas.createContents();
    this.phaseCanvas.setManagerModel(this.managerModel);

    // Mirrors createGainGraph, so either graph may be created first.
    if(isNotInitialized()) {
      this.initialized = true;

      initializeLines(new JPit2BodePlotFactory().createLines(this.system, this.samplingInterval));
    }

    return parent;
  }

  private boolean isNotInitialized() {
    // False both once the lines are built and when no system was given.
    return !this.initialized && this.system != null;
  }

  @Override
  public Composite createNyquistGraph(Composite parent) {
    // No Nyquist graph is offered; callers receive null.
    return null;
  }

  @Override
  public void close() {
  }

  @Override
  public int getFrequencyDataSize() {
    // Reads the gain canvas first, then the phase canvas, and returns 100 when neither exists.
    if(this.gainCanvas != null) {
      return this.gainCanvas.getDataSize();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getDataSize();
    } else {
      return 100;
    }
  }

  @Override
  public double getFrequencyGridIntervalPower() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisXGridWidth();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisXGridWidth();
    }
    return 0;
  }

  @Override
  public double getFrequencyMaximumPower() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisXMax();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisXMax();
    }
    return 0;
  }

  @Override
  public double getFrequencyMinimumPower() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisXMin();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisXMin();
    }
    return 0;
  }

  @Override
  public double getGainGridInterval() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisYGridWidth();
    }
    return 0;
  }

  @Override
  public double getGainMaximum() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisYMax();
    }
    return 0;
  }

  @Override
  public double getGainMinimum() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getAxisYMin();
    }
    return 0;
  }

  @Override
  public double getPhaseGridInterval() {
    if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisYGridWidth();
    }
    return 0;
  }

  @Override
  public double getPhaseMaximum() {
    if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisYMax();
    }
    return 0;
  }

  @Override
  public double getPhaseMinimum() {
    if(this.phaseCanvas != null) {
      return this.phaseCanvas.getAxisYMin();
    }
    return 0;
  }

  @Override
  public void repaintGraph() {
    // do nothing
  }

  @Override
  public void setKeyVisible(boolean on) {
    // do nothing
  }

  @Override
  public void setFrequencyDataSize(int size) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setDataSize(size);
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setDataSize(size);
    }
  }

  @Override
  public void setFrequencyGridIntervalPower(double interval) {
    if(this.gainCanvas != null) {
      // Each canvas's current y grid interval is read back and passed in unchanged, so only the
      // frequency interval changes.
      this.gainCanvas.setAxisGridWidth(interval, getGainGridInterval());
      this.gainCanvas.setGridWidth(interval, getGainGridInterval());
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisGridWidth(interval, getPhaseGridInterval());
      this.phaseCanvas.setGridWidth(interval, getPhaseGridInterval());
    }
  }

  @Override
  public void setFrequencyMaximumPower(double maximum) {
    if(this.gainCanvas != null) {
      // The other bound is read back, so only the maximum changes. Because
      // getFrequencyMinimumPower prefers the gain canvas, the phase canvas also receives the gain
      // canvas's minimum.
      this.gainCanvas.setAxisXRange(getFrequencyMinimumPower(), maximum);
      this.gainCanvas.setXRange(getFrequencyMinimumPower(), maximum);
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisXRange(getFrequencyMinimumPower(), maximum);
      this.phaseCanvas.setXRange(getFrequencyMinimumPower(), maximum);
    }

  }

  @Override
  public void setFrequencyMinimumPower(double minimum) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setAxisXRange(minimum, getFrequencyMaximumPower());
      this.gainCanvas.setXRange(minimum, getFrequencyMaximumPower());
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisXRange(minimum, getFrequencyMaximumPower());
      this.phaseCanvas.setXRange(minimum, getFrequencyMaximumPower());
    }
  }

  @Override
  public void setGainGridInterval(double interval) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setAxisGridWidth(getFrequencyGridIntervalPower(), interval);
      this.gainCanvas.setGridWidth(getFrequencyGridIntervalPower(), interval);
    }
  }

  @Override
  public void setGainMaximum(double maximum) {
    if(this.gainCanvas != null) {
      // Passes the current gain minimum with the new maximum; setGainMinimum does the reverse.
      this.gainCanvas.setAxisYRange(getGainMinimum(), maximum);
      this.gainCanvas.setYRange(getGainMinimum(), maximum);
    }
  }

  @Override
  public void setGainMinimum(double minimum) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setAxisYRange(minimum, getGainMaximum());
      this.gainCanvas.setYRange(minimum, getGainMaximum());
    }
  }

  @Override
  public void setGridVisible(boolean visible) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setGridVisible(visible);
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setGridVisible(visible);
    }
  }

  @Override
  public void setPhaseGridInterval(double interval) {
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisGridWidth(getFrequencyGridIntervalPower(), interval);
      this.phaseCanvas.setGridWidth(getFrequencyGridIntervalPower(), interval);
    }
  }

  @Override
  public void setPhaseMaximum(double maximum) {
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisYRange(getPhaseMinimum(), maximum);
      this.phaseCanvas.setYRange(getPhaseMinimum(), maximum);
    }
  }

  @Override
  public void setPhaseMinimum(double minimum) {
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setAxisYRange(minimum, getPhaseMaximum());
      this.phaseCanvas.setYRange(minimum, getPhaseMaximum());
    }
  }

  @Override
  public void setLineWidth(SystemInputOutputKey key, int width) {
    // The key must already be tracked. The model keeps the width, and each existing canvas is
    // updated to match.
    this.displayModels.get(key).setLineWidth(width);
    if(this.gainCanvas != null)
      this.gainCanvas.setLineWidth(key, width);
    if(this.phaseCanvas != null)
      this.phaseCanvas.setLineWidth(key, width);
  }

  @Override
  public int getLineWidth(SystemInputOutputKey key) {
    return this.displayModels.get(key).getLineWidth();
  }

  @Override
  public void setLineType(SystemInputOutputKey key, int type) {
    // The type indexes colors, so it must lie between 0 and 6. The label color is then read back
    // through getLineType, which yields that same index.
    this.displayModels.get(key).setColor(this.colors[type]);
    if(this.gainCanvas != null)
      this.gainCanvas.setLineNameColor(key, this.colors[getLineType(key)]);
    if(this.phaseCanvas != null)
      this.phaseCanvas.setLineNameColor(key, this.colors[getLineType(key)]);
  }

  @Override
  public int getLineType(SystemInputOutputKey key) {
    return getTypeOf(this.displayModels.get(key).getColor());
  }

  /**
   * Reverse lookup from a color to its palette index using equals. A color outside the palette
   * throws IllegalArgumentException.
   */
  private int getTypeOf(Color color) {
    for(int i = 0; i < this.colors.length; i++) {
      if(this.colors[i].equals(color)) {
        return i;
      }
    }
    throw new IllegalArgumentException(Messages.getString("JPit2BodePlotGraph.2")); //$NON-NLS-1$
  }

  @Override
  public void setLineName(SystemInputOutputKey key, String name) {
    // Color, visibility and width come from the tracked DisplayModel, so the key must be in
    // displayModels before a label is added.
    if(this.gainCanvas != null)
      this.gainCanvas.addLineLabel(key, name, this.colors[getLineType(key)], isLineVisible(key), getLineWidth(key));
    if(this.phaseCanvas != null)
      this.phaseCanvas.addLineLabel(key, name, this.colors[getLineType(key)], isLineVisible(key), getLineWidth(key));
  }

  @Override
  public String getLineName(SystemInputOutputKey key) {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getLineName(key);
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getLineName(key);
    }
    return null;
  }

  @Override
  public void setFontSize(int fontSize) {
    if(this.gainCanvas != null) {
      this.gainCanvas.setFontSize(fontSize);
    }
    if(this.phaseCanvas != null) {
      this.phaseCanvas.setFontSize(fontSize);
    }
  }

  @Override
  public int getFontSize() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.getFontSize();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.getFontSize();
    }
    // Font size returned when no canvas exists.
    return 12;
  }

  @Override
  public void setLineVisible(SystemInputOutputKey key, boolean visible) {
    this.displayModels.get(key).setVisible(visible);
    if(this.gainCanvas != null)
      this.gainCanvas.setLineVisible(key, visible);
    if(this.phaseCanvas != null)
      this.phaseCanvas.setLineVisible(key, visible);
  }

  @Override
  public boolean isLineVisible(SystemInputOutputKey key) {
    return this.displayModels.get(key).isVisible();
  }

  @Override
  public void parameterChange(DoubleRationalPolynomial transferFunction) {
    // Only prints the new transfer function to standard output; the plotted lines are left
    // unchanged.
    System.out.println("Jamox : " + transferFunction); //$NON-NLS-1$
  }

  @Override
  public boolean isGridVisible() {
    if(this.gainCanvas != null) {
      return this.gainCanvas.isGridVisible();
    } else if(this.phaseCanvas != null) {
      return this.phaseCanvas.isGridVisible();
    }
    return true;
  }

  @Override
  public void setDefaultParameter() {
    double phaseMax, phaseMin, phaseInterval, gainMax, gainMin, gainInterval;

    // The grid step splits the span into at most about six steps, rounded up to a multiple of 30
    // and kept at 10 or more. The limits are then snapped outward to that step. For example, a
    // phase span from -180 to 0 gives ceil(180/30) = 6 and ceil(6/6) = 1, so the step is 30 and
    // the limits are -180 and 0.
    phaseInterval = Math.ceil(Math.ceil((PhaseLine.phaseMax - PhaseLine.phaseMin) / 30.0) / 6.0) * 30.0;
    phaseInterval = Math.max(phaseInterval, 10);
    final double _phaseMin = Math.floor(PhaseLine.phaseMin / phaseInterval) * phaseInterval;
    final double _phaseMax = Math.ceil(PhaseLine.phaseMax / phaseInterval) * phaseInterval;
    // When the snapped range covers one step or less, it is widened instead. If the maximum is
    // near zero, a fixed symmetric range is used. If all values are negative, the range is
    // extended downward from 0; otherwise it is extended upward from 0.
    if(Math.abs(_phaseMax - _phaseMin) <= phaseInterval) {
      if(Math.abs(_phaseMax) < 1) {
        phaseMax = 90;
        phaseMin = -90;
      } else if(_phaseMax < 0) {
        phaseMax = 0;
        phaseMin = _phaseMin - 90;
      } else {
        phaseMax = _phaseMax + 90;
        phaseMin = 0;
      }
      phaseInterval = Math.ceil(Math.ceil((phaseMax - phaseMin) / 30.0) / 6.0) * 30.0;
    } else {
      phaseMax = _phaseMax;
      phaseMin = _phaseMin;
    }
    // Same scheme as the phase axis, with multiples of 20. For example, gain from 2 to 5 gives a
    // step of 20 and limits 0 and 20. That span of 20 is not more than the step and 20 is
    // positive, so the range becomes 0 to 40 and the step is recomputed as ceil(ceil(40/20)/6)*20
    // = 20.
    gainInterval = Math.ceil(Math.ceil((GainLine.gainMax - GainLine.gainMin) / 20.0) / 6.0) * 20.0;
    gainInterval = Math.max(gainInterval, 10);
    final double _gainMin = Math.floor(GainLine.gainMin / gainInterval) * gainInterval;
    final double _gainMax = Math.ceil(GainLine.gainMax / gainInterval) * gainInterval;
    if(Math.abs(_gainMax - _gainMin) <= gainInterval) {
      if(Math.abs(_gainMax) < 1) {
        gainMax = 20;
        gainMin = -40;
      } else if(_gainMax < 0) {
        gainMax = 0;
        gainMin = _gainMin - 20;
      } else {
        gainMax = _gainMax + 20;
        gainMin = 0;
      }
      gainInterval = Math.ceil(Math.ceil((gainMax - gainMin) / 20.0) / 6.0) * 20.0;
    } else {
      gainMax = _gainMax;
      gainMin = _gainMin;
    }
    // Each setter reads the opposite bound back from the canvas. The maximum is therefore applied
    // against the old minimum, and the minimum then against the new maximum.
    setGainMaximum(gainMax);
    setGainMinimum(gainMin);
    setGainGridInterval(gainInterval);
    setPhaseMaximum(phaseMax);
    setPhaseMinimum(phaseMin);
    setPhaseGridInterval(phaseInterval);

  }

  public void createOpenLoopConstraint() {
    // Both canvases must already exist, because neither is checked for null here.
    this.gainCanvas.createOpenLoopConstraint();
    this.phaseCanvas.createOpenLoopConstraint();
  }

  public void createClosedLoopconstraint() {
    // Same precondition as createOpenLoopConstraint: both graphs must have been created first.
    this.gainCanvas.createClosedLoopConstraint();
    this.phaseCanvas.createClosedLoopConstraint();
  }
}

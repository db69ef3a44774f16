/*
 * Draws Nyquist curves of a linear system on a JPit NyquistGraphCanvas and exposes the NyquistPlot
 * settings as calls on that canvas. Curves are DisplayModel children of one ManagerModel, which
 * the canvas receives in createNyquistGraph. displayModels holds the same models by input/output
 * key, so each line's color, visibility and width can be looked up and changed. When a system was
 * passed to the constructor, the first createNyquistGraph call builds one line per input/output
 * pair through JPit2NyquistPlotFactory. Most getters and setters read or write the canvas
 * directly, so they need createNyquistGraph to have run first; only the imaginary-axis setters and
 * getLineName return early when there is no canvas.
 */
package org.obvotec.jamox.swt.ui.graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jpit.editpart.NyquistEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ExpressionModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.view.screen.NyquistGraphCanvas;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * JPitを用いてナイキスト線図を描くクラスです。
 * 
 */
public class JPit2NyquistPlot implements NyquistPlot, SWTGraph {

  protected NyquistGraphCanvas canvas;
  private ManagerModel managerModel;

  /**
   * Palette of line colors; a line's type number is its index here, so type 0 is red and type 6 is
   * black.
   */
  Color[] colors = {ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.cyan, ColorConstants.yellow, ColorConstants.black};

  /**
   * Models of the drawn lines by input/output key; the same DisplayModel objects are children of
   * managerModel, and the TreeMap keeps the keys sorted for getKeyList.
   */
  protected Map<SystemInputOutputKey, DisplayModel> displayModels = new TreeMap<SystemInputOutputKey, DisplayModel>();

  /**
   * The frequency getters answer from these fields, not from the canvas; the setters store the new
   * value and also push it to the canvas.
   */
  private int frequencyDataSize = 1000;
  private double frequencyMaximumPower = 3;
  private double frequencyMinimumPower = -3;

  private boolean isDrawingForPositiveFrequency = true;
  private boolean isDrawingForNegativeFrequency = true;
  private boolean isDrawingUnitCircle = true;

  private DoubleLinearSystem system;

  private double samplingInterval;

  /**
   * Set once the factory-built lines have been added, so a later createNyquistGraph call does not
   * add the same lines to managerModel a second time.
   */
  private boolean initialized = false;

  /**
   * Constructor
   */
  public JPit2NyquistPlot() {
    this.managerModel = new ManagerModel();
  }

  /**
   * コンストラクタです。<br>
   * @param system システム
   */
  public JPit2NyquistPlot(DoubleLinearSystem system) {
    // A sampling interval of 1 is passed on to JPit2NyquistPlotFactory.createLines together with
    // the system.
    this(system, 1);
  }

  /**
   * コンストラクタ。
   * @param system system
   * @param samplingInterval samplingInterval
   */
  public JPit2NyquistPlot(DoubleLinearSystem system, double samplingInterval) {
    this.managerModel = new ManagerModel();
    this.system = system;
    this.samplingInterval = samplingInterval;
  }

  /**
   * Wraps each expression model in a visible DisplayModel, registers it with managerModel and
   * displayModels, then labels it on the canvas; it needs the canvas, so it runs only from
   * createNyquistGraph.
   */
  private void initializeLines(Map<SystemInputOutputKey, ExpressionModel> lines) {
    int colorCount = 0;
    for (Map.Entry<SystemInputOutputKey, ExpressionModel> entry : lines.entrySet()) {
      DisplayModel displayModel = new DisplayModel();
      // Colors cycle through the palette: with seven colors, the eighth line (colorCount 7) gets
      // index 7 % 7 = 0, which is red again.
      Color color = colors[colorCount % colors.length];
      displayModel.setColor(color);
      displayModel.setVisible(true);
      displayModel.setExpressionModel(entry.getValue());

      addLine(displayModel);

      // The model must be in displayModels before setLineName runs, because setLineName reads the
      // line's color, visibility and width through that map.
      this.displayModels.put(entry.getKey(), displayModel);
      // The label is "G" followed by the key's string form.
      setLineName(entry.getKey(), "G" + entry.getKey());

      colorCount++;
    }
  }

  /**
   * モデルを追加します。<br>
   * @param line モデル
   */
  public void addLine(DisplayModel line) {
    this.managerModel.addChild(line);
  }

  /**
   * {@inheritDoc}
   */
  public Composite createNyquistGraph(Composite parent) {
    // Builds the canvas and hands it the shared ManagerModel; on the first call with a system, it
    // also fills the model with lines. It returns parent, not the canvas.
    this.canvas = new NyquistGraphCanvas(parent);
    this.canvas.setEditPartFactory(new NyquistEditPartFactory());
    this.canvas.createContents();
    // The range getters read the canvas, so these two calls apply the canvas's own bounds, as they
    // stand after createContents, to its axes.
    this.canvas.setAxisYRange(getImaginaryMinimum(), getImaginaryMaximum());
    this.canvas.setAxisXRange(getRealMinimum(), getRealMaximum());
    this.canvas.setManagerModel(this.managerModel);
    // True only when no lines have been built yet and a system exists; with the no-argument
    // constructor, lines come only from addLine.
    if (isNotInitialized()) {
      this.initialized = true;
      JPit2NyquistPlotFactory factory = new JPit2NyquistPlotFactory();
      initializeLines(factory.createLines(this.system, this.samplingInterval));
    }
    return parent;
  }

  private boolean isNotInitialized() {
    return !this.initialized && this.system != null;
  }

  /**
   * Maps a color back to its palette index by equals and returns the first match; a color not in
   * colors throws IllegalArgumentException.
   */
  private int getTypeOf(Color color) {
    for (int i = 0; i < this.colors.length; i++) {
      if (this.colors[i].equals(color)) {
        return i;
      }
    }
    throw new IllegalArgumentException(Messages.getString("JPit2BodePlotGraph.2")); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  public void close() {
  // do nothing.
  }

  /**
   * {@inheritDoc}
   */
  public Composite createGainGraph(Composite parent) {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public Composite createPhaseGraph(Composite parent) {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public double getImaginaryGridInterval() {
    return this.canvas.getAxisYGridWidth();
  }

  /**
   * {@inheritDoc}
   */
  public double getImaginaryMaximum() {
    return this.canvas.getAxisYMax();
  }

  /**
   * {@inheritDoc}
   */
  public double getImaginaryMinimum() {
    return this.canvas.getAxisYMin();
  }

  /**
   * {@inheritDoc}
   */
  public double getRealGridInterval() {
    return this.canvas.getAxisXGridWidth();
  }

  /**
   * {@inheritDoc}
   */
  public double getRealMaximum() {
    return this.canvas.getAxisXMax();
  }

  /**
   * {@inheritDoc}
   */
  public double getRealMinimum() {
    return this.canvas.getAxisXMin();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDrawingForNegativeFrequency() {
    return this.isDrawingForNegativeFrequency;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDrawingForPositiveFrequency() {
    return this.isDrawingForPositiveFrequency;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDrawingUnitCircle() {
    return this.isDrawingUnitCircle;
  }

  /**
   * {@inheritDoc}
   */
  public void setDrawingForNegativeFrequency(boolean isDrawing) {
    // Returns without touching the canvas when the flag is unchanged; a changed value goes to the
    // canvas first and is then stored.
    if (this.isDrawingForNegativeFrequency == isDrawing) return;

    this.canvas.setDrawingForNegativeFrequency(isDrawing);
    this.isDrawingForNegativeFrequency = isDrawing;

    updateNyquistPlot();
  }

  private void updateNyquistPlot() {
  }

  /**
   * {@inheritDoc}
   */
  public void setDrawingForPositiveFrequency(boolean isDrawing) {
    if (this.isDrawingForPositiveFrequency == isDrawing) return;

    this.canvas.setDrawingForPositiveFrequency(isDrawing);
    this.isDrawingForPositiveFrequency = isDrawing;

    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setDrawingUnitCircle(boolean isDrawing) {
    if (this.isDrawingUnitCircle == isDrawing) return;

    this.canvas.setDrawingUnitCircle(isDrawing);
    this.isDrawingUnitCircle = isDrawing;

    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setImaginaryGridInterval(double interval) {
    // Does nothing before createNyquistGraph. After it, the current real interval is kept, and
    // both the axis ticks and the grid get the new imaginary interval.
    if (this.canvas == null) return;

    this.canvas.setAxisGridWidth(getRealGridInterval(), interval);
    this.canvas.setGridWidth(getRealGridInterval(), interval);
  }

  /**
   * {@inheritDoc}
   */
  public void setImaginaryMaximum(double maximum) {
    if (this.canvas == null) return;

    // Keeps the current lower bound and sets the new range on both the axis and the plot; with
    // bounds -2..2, setImaginaryMaximum(5) gives -2..5.
    this.canvas.setAxisYRange(getImaginaryMinimum(), maximum);
    this.canvas.setYRange(getImaginaryMinimum(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  public void setImaginaryMinimum(double minimum) {
    if (this.canvas == null) return;

    this.canvas.setAxisYRange(minimum, getImaginaryMaximum());
    this.canvas.setYRange(minimum, getImaginaryMaximum());
  }

  /**
   * {@inheritDoc}
   */
  public void setKey(boolean on) {
  // do nothing;
  }

  /**
   * {@inheritDoc}
   */
  public void setRealGridInterval(double interval) {
    // Reads and writes the canvas, so call it only after createNyquistGraph; the current imaginary
    // interval is kept.
    this.canvas.setAxisGridWidth(interval, getImaginaryGridInterval());
    this.canvas.setGridWidth(interval, getImaginaryGridInterval());
  }

  /**
   * {@inheritDoc}
   */
  public void setRealMaximum(double maximum) {
    this.canvas.setAxisXRange(getRealMinimum(), maximum);
    this.canvas.setXRange(getRealMinimum(), maximum);
  }

  /**
   * {@inheritDoc}
   */
  public void setRealMinimum(double minimum) {
    this.canvas.setAxisXRange(minimum, getRealMaximum());
    this.canvas.setXRange(minimum, getRealMaximum());
  }

  /**
   * {@inheritDoc}
   */
  public int getFontSize() {
    return this.canvas.getFontSize();
  }

  /**
   * {@inheritDoc}
   */
  public int getFrequencyDataSize() {
    return this.frequencyDataSize;
  }

  /**
   * {@inheritDoc}
   */
  public double getFrequencyGridIntervalPower() {
    return 0d;
  }

  /**
   * {@inheritDoc}
   */
  public double getFrequencyMaximumPower() {
    return this.frequencyMaximumPower;
  }

  /**
   * {@inheritDoc}
   */
  public double getFrequencyMinimumPower() {
    return this.frequencyMinimumPower;
  }

  /**
   * {@inheritDoc}
   */
  public List<SystemInputOutputKey> getKeyList() {
    // Returns a new list of the keys in sorted order, so changing the list does not touch
    // displayModels; it is empty when no lines were built from a system.
    return new ArrayList<SystemInputOutputKey>(this.displayModels.keySet());
  }

  /**
   * {@inheritDoc}
   */
  public String getLineName(SystemInputOutputKey key) {
    // Returns null before createNyquistGraph; after that, the name comes from the canvas label set
    // by setLineName.
    if (this.canvas == null) {
      return null;
    }
    return this.canvas.getLineName(key);
  }

  /**
   * {@inheritDoc}
   */
  public int getLineType(SystemInputOutputKey key) {
    // The type is the palette index of the line's current color; a key with no line makes the map
    // lookup return null, and the call then throws NullPointerException.
    return getTypeOf(this.displayModels.get(key).getColor());
  }

  /**
   * {@inheritDoc}
   */
  public int getLineWidth(SystemInputOutputKey key) {
    return this.displayModels.get(key).getLineWidth();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isGridVisible() {
    return this.canvas.isGridVisible();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isLineVisible(SystemInputOutputKey key) {
    return this.displayModels.get(key).isVisible();
  }

  /**
   * {@inheritDoc}
   */
  public void repaintGraph() {
  // do nothing.
  }

  /**
   * {@inheritDoc}
   */
  public void setFontSize(int fontSize) {
    this.canvas.setFontSize(fontSize);
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setFrequencyDataSize(int size) {
    // Stores the size and passes it to the canvas as its data size; getFrequencyDataSize reads the
    // stored field.
    this.frequencyDataSize = size;
    this.canvas.setDataSize(size);
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setFrequencyGridIntervalPower(double interval) {
  // do nothing.
  }

  /**
   * {@inheritDoc}
   */
  public void setFrequencyMaximumPower(double maximum) {
    this.frequencyMaximumPower = maximum;
    this.canvas.setFrequencyMaximumPower(maximum);
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setFrequencyMinimumPower(double minimum) {
    this.frequencyMinimumPower = minimum;
    this.canvas.setFrequencyMinimumPower(minimum);
    updateNyquistPlot();
  }

  /**
   * {@inheritDoc}
   */
  public void setGridVisible(boolean visible) {
    this.canvas.setGridVisible(visible);
  }

  /**
   * {@inheritDoc}
   */
  public void setLineName(SystemInputOutputKey key, String name) {
    // Adds the canvas label with the line's current color, visibility and width, so the line must
    // already be in displayModels for this key.
    this.canvas.addLineLabel(key, name, this.colors[getLineType(key)], isLineVisible(key), getLineWidth(key));
  }

  /**
   * {@inheritDoc}
   */
  public void setLineType(SystemInputOutputKey key, int type) {
    // type indexes colors, so it must be 0 to 6; the label color is then read back through
    // getLineType, so the label matches the model.
    this.displayModels.get(key).setColor(this.colors[type]);
    this.canvas.setLineNameColor(key, this.colors[getLineType(key)]);
  }

  /**
   * {@inheritDoc}
   */
  public void setLineVisible(SystemInputOutputKey key, boolean visible) {
    // Updates the model and the canvas label together, so the line and its name stay in step;
    // setLineWidth does the same for width.
    this.displayModels.get(key).setVisible(visible);
    this.canvas.setLineVisible(key, visible);
  }

  /**
   * {@inheritDoc}
   */
  public void setLineWidth(SystemInputOutputKey key, int width) {
    this.displayModels.get(key).setLineWidth(width);
    this.canvas.setLineWidth(key, width);
  }
}

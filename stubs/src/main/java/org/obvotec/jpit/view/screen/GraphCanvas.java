/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.view.screen;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.obvotec.jpit.editpart.EditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.EditableModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.model.ModelFactory;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * A plot widget: axes with grid and tick labels, the curves of its {@link ManagerModel}'s lines and a legend; the user
 * drags an editable line's handles (corners) or its curve (gain). Setters may be called from any thread.
 */
public abstract class GraphCanvas implements PropertyChangeListener, Listener {
  private static final int PICK = 7;

  protected final Composite parent;
  private final Display display;
  private Canvas canvas;
  private ManagerModel managerModel;
  protected EditPartFactory factory;
  protected double xMin;
  protected double xMax;
  protected double xGrid;
  protected double yMin;
  protected double yMax;
  protected double yGrid;
  protected int dataSize = 200;
  protected int lineWidth;
  private boolean gridVisible = true;
  private int fontSize = 11;
  private int axisLineWidth = 1;
  /** Legend entries by key: {name, colour, visible, width}. */
  private final Map<SystemInputOutputKey, Object[]> labels = new LinkedHashMap<SystemInputOutputKey, Object[]>();
  /** Lines shown and their curves, as computed last. */
  protected final List<DisplayModel> lines = new ArrayList<DisplayModel>();
  protected final List<double[][]> curves = new ArrayList<double[][]>();
  private EditableModel dragged;
  private int handle;
  private double dragY;
  private int left;
  private int top;
  private int width = 1;
  private int height = 1;

  protected GraphCanvas(Composite parent, double[] axes) {
    this.parent = parent;
    this.display = parent.getDisplay();
    this.xMin = axes[0];
    this.xMax = axes[1];
    this.xGrid = axes[2];
    this.yMin = axes[3];
    this.yMax = axes[4];
    this.yGrid = axes[5];
  }

  /** @param factory unused marker */
  public void setModelFactory(ModelFactory factory) {
    // models are created by the callers
  }

  public void setEditPartFactory(EditPartFactory factory) {
    this.factory = factory;
    refresh();
  }

  /** Creates the widget (once); it fills the parent. */
  public void createContents() {
    if (this.canvas != null && !this.canvas.isDisposed()) {
      return;
    }
    this.canvas = new Canvas(this.parent, SWT.DOUBLE_BUFFERED);
    this.canvas.setBackground(this.display.getSystemColor(SWT.COLOR_WHITE));
    if (this.parent.getLayout() instanceof GridLayout) {
      this.canvas.setLayoutData(new GridData(GridData.FILL_BOTH));
    } else if (this.parent.getLayout() == null) {
      this.parent.addListener(SWT.Resize, this);
      this.canvas.setBounds(this.parent.getClientArea());
    }
    for (int type : new int[] {SWT.Paint, SWT.MouseDown, SWT.MouseMove, SWT.MouseUp}) {
      this.canvas.addListener(type, this);
    }
    this.parent.layout(true);
    refresh();
  }

  public void setManagerModel(ManagerModel model) {
    if (this.managerModel != null) {
      this.managerModel.removePropertyChangeListener(this);
    }
    this.managerModel = model;
    model.addPropertyChangeListener(this);
    refresh();
  }

  /** A line changed: recompute. */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    refresh();
  }

  public void setXRange(double min, double max) {
    setAxisXRange(min, max);
  }

  public void setAxisXRange(double min, double max) {
    this.xMin = min;
    this.xMax = max;
    refresh();
  }

  public void setYRange(double min, double max) {
    setAxisYRange(min, max);
  }

  public void setAxisYRange(double min, double max) {
    this.yMin = min;
    this.yMax = max;
    refresh();
  }

  public void setGridWidth(double x, double y) {
    setAxisGridWidth(x, y);
  }

  public void setAxisGridWidth(double x, double y) {
    this.xGrid = x;
    this.yGrid = y;
    refresh();
  }

  public double getAxisXMin() {
    return this.xMin;
  }

  public double getAxisXMax() {
    return this.xMax;
  }

  public double getAxisXGridWidth() {
    return this.xGrid;
  }

  public double getAxisYMin() {
    return this.yMin;
  }

  public double getAxisYMax() {
    return this.yMax;
  }

  public double getAxisYGridWidth() {
    return this.yGrid;
  }

  public void setGridVisible(boolean visible) {
    this.gridVisible = visible;
    refresh();
  }

  public boolean isGridVisible() {
    return this.gridVisible;
  }

  /** @param size tick label font size [pt] */
  public void setFontSize(int size) {
    this.fontSize = size;
    refresh();
  }

  public int getFontSize() {
    return this.fontSize;
  }

  public void setAxisLineWidth(int width) {
    this.axisLineWidth = width;
    refresh();
  }

  public void addLineLabel(SystemInputOutputKey key, String name, Color color, boolean visible, int width) {
    this.labels.put(key, new Object[] {name, color, visible, width});
    refresh();
  }

  public String getLineName(SystemInputOutputKey key) {
    Object[] label = this.labels.get(key);
    return label == null ? null : (String) label[0];
  }

  public void setLineNameColor(SystemInputOutputKey key, Color color) {
    setLabel(key, 1, color);
  }

  public void setLineVisible(SystemInputOutputKey key, boolean visible) {
    setLabel(key, 2, visible);
  }

  public void setLineWidth(SystemInputOutputKey key, int width) {
    setLabel(key, 3, width);
  }

  private void setLabel(SystemInputOutputKey key, int index, Object value) {
    Object[] label = this.labels.get(key);
    if (label != null) {
      label[index] = value;
    }
    refresh();
  }

  /** Recomputes the curves and redraws, on the UI thread. */
  protected void refresh() {
    if (this.display.isDisposed()) {
      return;
    }
    if (Display.getCurrent() != this.display) {
      this.display.asyncExec(this::refresh);
      return;
    }
    if (this.canvas != null && this.canvas.isDisposed()) {
      if (this.managerModel != null) {
        this.managerModel.removePropertyChangeListener(this);
      }
      return;
    }
    this.lines.clear();
    this.curves.clear();
    if (this.managerModel != null && this.factory != null) {
      for (DisplayModel line : new ArrayList<DisplayModel>(this.managerModel.getChildren())) {
        if (line.getExpressionModel() != null) {
          this.lines.add(line);
          this.curves.add(this.factory.createCurve(line.getExpressionModel(), curveFrom(), curveTo(), this.dataSize));
        }
      }
    }
    computed();
    if (this.canvas != null) {
      this.canvas.redraw();
    }
  }

  /** @return the lower end of the curves' abscissa */
  protected double curveFrom() {
    return this.xMin;
  }

  /** @return the upper end of the curves' abscissa */
  protected double curveTo() {
    return this.xMax;
  }

  /** Called after the curves were computed. */
  protected void computed() {
    // nothing
  }

  /** @return the tick label of abscissa x */
  protected String formatX(double x) {
    return format(x);
  }

  /** @return legend entries {name, colour, width} */
  protected List<Object[]> legend() {
    List<Object[]> entries = new ArrayList<Object[]>();
    for (Object[] label : this.labels.values()) {
      if (label[0] != null && (Boolean) label[2]) {
        entries.add(new Object[] {label[0], label[1], label[3]});
      }
    }
    return entries;
  }

  protected static String format(double v) {
    if (v == 0 || Math.abs(v) >= 1e-3 && Math.abs(v) < 1e6) {
      return new BigDecimal(v).round(new MathContext(4)).stripTrailingZeros().toPlainString();
    }
    return String.format("%.0e", v);
  }

  /** @return the pixel of abscissa x */
  protected int px(double x) {
    return (int) Math.max(-30000, Math.min(30000, this.left + (x - this.xMin) / (this.xMax - this.xMin) * this.width));
  }

  /** @return the pixel of ordinate y */
  protected int py(double y) {
    return (int) Math.max(-30000, Math.min(30000, this.top + (this.yMax - y) / (this.yMax - this.yMin) * this.height));
  }

  private double dataX(int x) {
    return this.xMin + (x - this.left) * (this.xMax - this.xMin) / this.width;
  }

  private double dataY(int y) {
    return this.yMax - (y - this.top) * (this.yMax - this.yMin) / this.height;
  }

  @Override
  public void handleEvent(Event e) {
    switch (e.type) {
      case SWT.Resize:
        this.canvas.setBounds(this.parent.getClientArea());
        break;
      case SWT.Paint:
        paint(e.gc);
        break;
      case SWT.MouseDown:
        if (e.button == 1) {
          pick(e.x, e.y);
        }
        break;
      case SWT.MouseMove:
        if (this.dragged != null) {
          drag(dataX(e.x), dataY(e.y));
        }
        break;
      default:
        if (this.dragged != null) {
          EditableModel model = this.dragged;
          this.dragged = null;
          model.commit();
        }
    }
  }

  /** Starts dragging the handle or the editable curve under (x, y). */
  private void pick(int x, int y) {
    for (int i = 0; i < this.lines.size(); i++) {
      double[][] c = this.curves.get(i);
      if (!(this.lines.get(i).getExpressionModel() instanceof EditableModel) || c == null || !this.lines.get(i).isVisible()) {
        continue;
      }
      EditableModel model = (EditableModel) this.lines.get(i).getExpressionModel();
      double[] corners = model.getCorners();
      for (int k = 0; k < corners.length; k++) {
        double hx = this.factory.toHandle(corners[k]);
        if (Double.isFinite(hx) && Math.abs(px(hx) - x) < PICK && Math.abs(py(valueAt(c, hx)) - y) < PICK) {
          this.dragged = model;
          this.handle = k;
          return;
        }
      }
      double cy = valueAt(c, dataX(x));
      if (this.factory.getGainFactor(1, 2) != 1 && Math.abs(py(cy) - y) < PICK) {
        this.dragged = model;
        this.handle = -1;
        this.dragY = cy;
        return;
      }
    }
  }

  private void drag(double x, double y) {
    if (this.handle >= 0) {
      this.dragged.setCorner(this.handle, Math.max(this.factory.toTimeConstant(x), 1e-9));
      this.factory.setPeak(this.dragged, this.handle, y);
    } else {
      double f = this.factory.getGainFactor(this.dragY, y);
      if (f > 0 && !Double.isInfinite(f)) {
        this.dragged.scaleGain(f);
        this.dragY = y;
      }
    }
  }

  /** @return the curve's ordinate at x (linear interpolation; curve ascending in x) */
  private static double valueAt(double[][] c, double x) {
    if (c[0].length < 2) {
      return c[1].length == 0 ? Double.NaN : c[1][0];
    }
    int i = 1;
    while (i < c[0].length - 1 && c[0][i] < x) {
      i++;
    }
    double r = (x - c[0][i - 1]) / (c[0][i] - c[0][i - 1]);
    return c[1][i - 1] + r * (c[1][i] - c[1][i - 1]);
  }

  private void paint(GC gc) {
    FontData data = this.display.getSystemFont().getFontData()[0];
    data.setHeight(this.fontSize);
    Font font = new Font(this.display, data);
    gc.setFont(font);
    int th = gc.getFontMetrics().getHeight();
    Point area = this.canvas.getSize();
    this.left = gc.textExtent("-0000.0").x + 8;
    this.top = th / 2 + 4;
    this.width = Math.max(1, area.x - this.left - gc.textExtent(formatX(this.xMax)).x / 2 - 6);
    this.height = Math.max(1, area.y - this.top - th - 8);
    Color black = this.display.getSystemColor(SWT.COLOR_BLACK);
    gc.setForeground(black);
    gc.setLineWidth(1);
    for (int axis = 0; axis < 2; axis++) {
      double min = axis == 0 ? this.xMin : this.yMin;
      double max = axis == 0 ? this.xMax : this.yMax;
      double step = axis == 0 ? this.xGrid : this.yGrid;
      if (!(step > 0) || (max - min) / step > 100) {
        step = (max - min) / 10;
      }
      for (long k = (long) Math.ceil(min / step - 1e-9); k * step <= max + step * 1e-9 && step > 0; k++) {
        double v = k * step;
        String text = axis == 0 ? formatX(v) : format(v);
        Point size = gc.textExtent(text);
        gc.setForeground(this.display.getSystemColor(SWT.COLOR_GRAY));
        if (axis == 0) {
          if (this.gridVisible) {
            gc.drawLine(px(v), this.top, px(v), this.top + this.height);
          }
          gc.setForeground(black);
          gc.drawText(text, px(v) - size.x / 2, this.top + this.height + 4, true);
        } else {
          if (this.gridVisible) {
            gc.drawLine(this.left, py(v), this.left + this.width, py(v));
          }
          gc.setForeground(black);
          gc.drawText(text, this.left - size.x - 4, py(v) - size.y / 2, true);
        }
      }
    }
    gc.setLineWidth(this.axisLineWidth);
    gc.drawRectangle(this.left, this.top, this.width, this.height);
    gc.setClipping(this.left, this.top, this.width + 1, this.height + 1);
    drawExtra(gc);
    for (int i = 0; i < this.lines.size(); i++) {
      DisplayModel line = this.lines.get(i);
      double[][] c = this.curves.get(i);
      if (!line.isVisible() || c == null) {
        continue;
      }
      gc.setForeground(line.getColor() != null ? line.getColor() : black);
      gc.setLineWidth(this.lineWidth > 0 ? this.lineWidth : line.getLineWidth());
      drawCurve(gc, c);
      if (line.getExpressionModel() instanceof EditableModel) {
        for (double tau : ((EditableModel) line.getExpressionModel()).getCorners()) {
          double hx = this.factory.toHandle(tau);
          if (Double.isFinite(hx)) {
            gc.drawRectangle(px(hx) - 3, py(valueAt(c, hx)) - 3, 6, 6);
          }
        }
      }
    }
    int y = this.top + 4;
    for (Object[] entry : legend()) {
      String name = String.valueOf(entry[0]);
      int x = this.left + this.width - gc.textExtent(name).x - 34;
      gc.setForeground(entry[1] != null ? (Color) entry[1] : black);
      gc.setLineWidth((Integer) entry[2]);
      gc.drawLine(x, y + th / 2, x + 20, y + th / 2);
      gc.setForeground(black);
      gc.drawText(name, x + 24, y, true);
      y += th;
    }
    gc.setClipping((org.eclipse.swt.graphics.Rectangle) null);
    font.dispose();
  }

  /** Draws what lies under the curves (e.g. the unit circle). */
  protected void drawExtra(GC gc) {
    // nothing
  }

  /** Draws a curve {x[], y[]}, broken at non-finite points. */
  protected void drawCurve(GC gc, double[][] c) {
    int[] points = new int[2 * c[0].length];
    int n = 0;
    for (int i = 0; i <= c[0].length; i++) {
      boolean finite = i < c[0].length && Double.isFinite(c[0][i]) && Double.isFinite(c[1][i]);
      if (finite) {
        points[n++] = px(c[0][i]);
        points[n++] = py(c[1][i]);
      } else if (n > 0) {
        gc.drawPolyline(java.util.Arrays.copyOf(points, n));
        n = 0;
      }
    }
  }
}

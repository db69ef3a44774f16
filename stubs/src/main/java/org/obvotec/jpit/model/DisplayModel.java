/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.graphics.Color;

/** One plotted line: its style and its {@link ExpressionModel}. Fires "display" on any change. */
public class DisplayModel implements PropertyChangeListener {
  private final PropertyChangeSupport support = new PropertyChangeSupport(this);
  private ExpressionModel expressionModel;
  private Color color;
  private int lineWidth = 1;
  private boolean visible = true;

  public DisplayModel() {
  }

  public DisplayModel(ExpressionModel model) {
    setExpressionModel(model);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.support.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    this.support.removePropertyChangeListener(listener);
  }

  /** Sets the model and refreshes the displays, also when it is the same one. */
  public void setExpressionModel(ExpressionModel model) {
    if (this.expressionModel != null) {
      this.expressionModel.removePropertyChangeListener(this);
    }
    this.expressionModel = model;
    if (model != null) {
      model.addPropertyChangeListener(this);
    }
    changed();
  }

  public ExpressionModel getExpressionModel() {
    return this.expressionModel;
  }

  public void setColor(Color color) {
    this.color = color;
    changed();
  }

  /** @return the colour set (null: black) */
  public Color getColor() {
    return this.color;
  }

  public void setLineWidth(int width) {
    this.lineWidth = width;
    changed();
  }

  public int getLineWidth() {
    return this.lineWidth;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed();
  }

  public boolean isVisible() {
    return this.visible;
  }

  /** Relays curve changes of the model. */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (ExpressionModel.CURVE.equals(event.getPropertyName())) {
      changed();
    }
  }

  private void changed() {
    this.support.firePropertyChange("display", null, this);
  }
}

/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/** The lines shown by one or more canvases. Fires "lines" when a line is added or changes. */
public class ManagerModel implements PropertyChangeListener {
  private final PropertyChangeSupport support = new PropertyChangeSupport(this);
  private final List<DisplayModel> children = new ArrayList<DisplayModel>();

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.support.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    this.support.removePropertyChangeListener(listener);
  }

  public void addChild(DisplayModel child) {
    this.children.add(child);
    child.addPropertyChangeListener(this);
    propertyChange(null);
  }

  /** @return the live list of lines */
  public List<DisplayModel> getChildren() {
    return this.children;
  }

  /** Relays a change of a line. */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    this.support.firePropertyChange("lines", null, this);
  }
}

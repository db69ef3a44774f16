package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.event.MouseListener;

/**
 * Gesture which handles mouse events. Subclasses override only the events they need.
 *
 */
public abstract class MouseGesture extends Gesture implements MouseListener {

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    // empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseHovered(MouseEvent e) {
    // empty
  }
}

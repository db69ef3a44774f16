/*
 * Drags the selection either to move it or, when Ctrl is held at press time, to copy it. Press
 * records the mode and the start point. Each drag then either shifts the selected grid elements by
 * the step since the last event or shows a ghost offset from the press point. Release applies the
 * same step, or runs the replication with the final offset. The pointer is snapped only when the
 * diagram's grid is enabled, and the grid is shown only while dragging.
 */
package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Movable;
import org.obvotec.jamox.graphics.Point;

/**
 * Gesture to move or copy figures.
 *
 */
public class MoveCopyGesture extends MouseGesture {
  private boolean copying = false;
  /**
   * Guards release so a click without motion neither moves nor replicates anything.
   */
  private boolean dragPerformed = false;
  /**
   * Position of the previous drag event, used to turn absolute pointer positions into per-event
   * steps.
   */
  private Point lastPoint;

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    Selection selection = this.getSelection();
    if (!selection.hasSelection()) {
      this.disable();
      return;
    }

    this.copying = e.isControlPressed();
    this.lastPoint = e.getPoint();
    this.dragPerformed = false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    Point point = e.getPoint();

    if (this.getBlockDiagram().isGridEnabled()) {
      this.applyGrid(point);
    }

    if (this.isCopying()) {
      Point motionDistance = this.getGhostDistance(point);
      this.getBlockDiagram().setGhostDistance(motionDistance);
    } else if (this.isMoving()) {
      this.moveSelection(point);
    } else {
      throw new IllegalStateException();
    }

    this.getBlockDiagram().setGridVisible(true);
    this.setNeedRepainting(true);
    this.dragPerformed = true;

    this.lastPoint = e.getPoint();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    if (!this.dragPerformed) {
      return;
    }

    Point point = e.getPoint();

    if (this.getBlockDiagram().isGridEnabled()) {
      this.applyGrid(point);
    }

    if (this.isCopying()) {
      Point motionDistance = this.getGhostDistance(point);
      Operations.REPLICATION.exec(motionDistance.x, motionDistance.y);
      this.getBlockDiagram().setGhostDistance(null);
    } else if (this.isMoving()) {
      this.moveSelection(point);
    } else {
      throw new IllegalStateException();
    }

    this.getBlockDiagram().setGridVisible(false);
    this.setNeedRepainting(true);
  }

  /**
   * @return true if it is copying, false otherwise.
   */
  private boolean isCopying() {
    return this.copying;
  }

  /**
   * @return true if it is moving, false otherwise.
   */
  private boolean isMoving() {
    return !this.copying;
  }

  private void applyGrid(Point p) {
    p.x = this.grid(p.x);
    p.y = this.grid(p.y);
  }

  private int grid(int n) {
    int grid = this.getBlockDiagram().getGridSize();
    // Rounds to the nearest grid multiple. With grid 10, 23 gives (23 + 5) / 10 = 2.8, truncated
    // to 2, so 20, while 25 gives 3.0 and so 30.
    return (int)((n + grid / 2.0) / grid) * grid;
  }

  private void moveSelection(Point p) {
    // The previous point is snapped too, so the step matches a snapped pointer. A last x of 23 and
    // a pointer snapped to 40, with grid 10, give dx 40 - 20 = 20.
    int dx = p.x - this.grid(this.lastPoint.x);
    int dy = p.y - this.grid(this.lastPoint.y);

    for (Figure fig : this.getSelection()) {
      if (fig instanceof GridElementFigure) {
        Movable ge = (Movable)fig;
        ge.setCenterX(this.grid(ge.getCenterX() + dx));
        ge.setCenterY(this.grid(ge.getCenterY() + dy));
      }
    }
  }

  private Point getGhostDistance(Point p) {
    Point pressed = this.getContext().getPressedPoint();
    int dx = p.x - pressed.x;
    int dy = p.y - pressed.y;

    Point motionDistance = new Point(dx, dy);
    return motionDistance;
  }

}

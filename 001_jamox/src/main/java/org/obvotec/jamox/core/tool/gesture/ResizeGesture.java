/*
 * Detects when the pointer is over one of the eight resize handles of a selected figure and shows
 * the matching resize cursor. Handles sit at the corners and edge midpoints of each figure's
 * bounds. A pointer counts as over a handle when it lies closer than half of RESIZE_POINT_SIZE to
 * it.
 */
package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swt.ui.canvas.CursorType;

/**
 * {@link Gesture} which resizes the selected figure.<br>
 *
 */
public class ResizeGesture extends MouseGesture {

  /**
   * Specify location of resize point.
   *
   */
  public enum Location {
    /** top left corner */
    TOP_LEFT(CursorType.RESIZE_NW),
    /** top middle */
    TOP_MIDDLE(CursorType.RESIZE_N),
    /** top right corner */
    TOP_RIGHT(CursorType.RESIZE_NE),
    /** middle left */
    MIDDLE_LEFT(CursorType.RESIZE_W),
    /** middle right */
    MIDDLE_RIGHT(CursorType.RESIZE_E),
    /** bottom left corner */
    BOTTOM_LEFT(CursorType.RESIZE_SW),
    /** bottom middle */
    BOTTOM_MIDDLE(CursorType.RESIZE_S),
    /** bottom right corner */
    BOTTOM_RIGHT(CursorType.RESIZE_SE);

    /**
     * Cursor shown while the pointer rests on this handle.
     */
    private CursorType cursor;

    private Location(CursorType cursor) {
      this.cursor = cursor;
    }

    /**
     * @return current cursor.
     */
    public CursorType getCursor() {
      return this.cursor;
    }

  }

  /**
   * Diameter of the area around a resize point that reacts to the mouse.
   */
  public static int RESIZE_POINT_SIZE = 4;

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    Location resizePoint = this.getResizePointFor(e.getPoint());
    if (resizePoint == null) {
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    Location resizePoint = this.getResizePointFor(e.getPoint());
    if (resizePoint == null) {
      // Resets to the default cursor as soon as the pointer leaves every handle.
      this.getBlockDiagramCanvas().setCursor(CursorType.DEFAULT);
      return;
    }

    this.getBlockDiagramCanvas().setCursor(resizePoint.getCursor());
  }

  private Location getResizePointFor(Point mousePoint) {
    Selection selection = this.getSelection();
    if (!selection.hasSelection()) {
      return null;
    }

    for (GridElementFigure selectedFigure : selection) {
      Rectangle selectionArea = selectedFigure.getBounds();
      // Built in the same order as the Location constants, so index i maps to
      // Location.values()[i], and reordering either one breaks that mapping. Integer halving puts
      // the middle of a 41-wide figure at x + 20.
      Point[] resizePoints = {
          new Point(selectionArea.x, selectionArea.y),
          new Point(selectionArea.x + selectionArea.width / 2, selectionArea.y),
          new Point(selectionArea.x + selectionArea.width, selectionArea.y),
          new Point(selectionArea.x, selectionArea.y + selectionArea.height / 2),
          new Point(selectionArea.x + selectionArea.width, selectionArea.y + selectionArea.height / 2),
          new Point(selectionArea.x, selectionArea.y + selectionArea.height),
          new Point(selectionArea.x + selectionArea.width / 2, selectionArea.y + selectionArea.height),
          new Point(selectionArea.x + selectionArea.width, selectionArea.y + selectionArea.height),
      };
      double resizePointSize = RESIZE_POINT_SIZE / 2.0;
      for (int i = 0; i < resizePoints.length; i++) {
        Point p = resizePoints[i];
        Point dp = new Point(mousePoint.x - p.x, mousePoint.y - p.y);
        double distance = Math.pow(dp.x * dp.x + dp.y * dp.y, 0.5);
        // Strict comparison with radius 2.0. For bounds at (10, 20) sized 40 by 30, pointer (31,
        // 21) is about 1.41 from the top-middle handle at (30, 20) and yields TOP_MIDDLE, while
        // (32, 20) is exactly 2.0 away and misses.
        if (distance < resizePointSize) {
          // The first hit wins, in selection iteration order and then in handle order.
          return Location.values()[i];
        }
      }
    }

    return null;
  }
}

/*
 * Turns presses, drags, clicks and releases into changes of the diagram's selection. The press
 * handler picks a mode: single, Shift-extended multi, or rectangle when nothing selectable is
 * under the pointer. It stores that mode as a context property under SELECT_MODE_KEY, which the
 * drag handler reads back to decide whether to grow a rubber-band rectangle from the press point.
 * Release always removes the rectangle. Ctrl presses, and presses while a rectangle is still set,
 * disable this gesture.
 */
package org.obvotec.jamox.core.tool.gesture;

import org.obvotec.jamox.core.event.MouseEvent;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.renderer.BlockDiagramRenderer;
import org.obvotec.jamox.core.ui.model.BlockDiagram;
import org.obvotec.jamox.core.ui.model.Selection;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Selectable;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swt.ui.canvas.CursorType;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * {@link Gesture} which selects figures.
 *
 */
public class SelectGesture extends MouseGesture {

  /**
   * Key of selecting mode.
   */
  public static Object SELECT_MODE_KEY = new Object();

  /**
   * Selecting mode.
   *
   */
  public enum SelectMode {
    /** when a figure is selected */
    SINGLE,
    /** when multiple figures are selected */
    MULTI,
    /** when a rectangle area is selected */
    RECTANGLE
  }

  /**
   * True only after a press on empty space; a press on an already selected figure sets it false,
   * so dragging then leaves the selection alone.
   */
  private boolean selectionRectChanging;

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (e.isControlPressed()) {
      this.disable();
      return;
    }

    if (this.getBlockDiagram().getSelectingRect() != null) {
      this.disable();
      return;
    }

    SystemData systemData = this.getContext().getSystemData();
    Selection selection = this.getSelection();

    GridElementFigure mouseFigure;
    Figure f = systemData.getFigure(e.getX(), e.getY());
    if (f instanceof GridElementFigure) {
      mouseFigure = (GridElementFigure)f;
    } else {
      mouseFigure = null;
    }

    // Pressing an already selected figure keeps the selection as it is and stores no new mode, so
    // the drag handler sees the mode of an earlier press.
    if (selection.contains(mouseFigure)) {
      this.selectionRectChanging = false;
      return;
    }

    SelectMode selectMode;

    if (mouseFigure != null) {
      // With nothing selected, the press selects just this figure regardless of Shift.
      if (selection.size() == 0) {
        // single selection mode
        this.clearRectangleSelection();
        selection.addSelectedFigure(mouseFigure);
        selectMode = SelectMode.SINGLE;
      } else {
        if (e.isShiftPressed()) {
          // extend selection mode
          this.toggleSelection(mouseFigure);
          selectMode = SelectMode.MULTI;
        } else {
          // replacing selection mode
          this.clearBlockSelection();
          this.clearRectangleSelection();
          selection.addSelectedFigure(mouseFigure);
          selectMode = SelectMode.SINGLE;
        }
      }
    } else {
      // rectangle selection mode
      this.clearBlockSelection();

      // A press on empty space clears the selection at once; the rectangle itself appears only on
      // the first drag.
      selectMode = SelectMode.RECTANGLE;
      this.selectionRectChanging = true;
    }

    this.getContext().setProperty(SELECT_MODE_KEY, selectMode);

    this.getContext().getBlockDiagramCanvas().setNeedRepainting(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    SelectMode mode = (SelectMode)this.getContext().getProperty(SELECT_MODE_KEY);

    // Any mode but RECTANGLE, including a property never set, disables the gesture on drag.
    if (mode != SelectMode.RECTANGLE) {
      this.disable();
      return;
    }

    if (!this.selectionRectChanging) {
      return;
    }

    IBlockDiagramCanvas canvas = this.getContext().getBlockDiagramCanvas();
    BlockDiagramRenderer renderer = canvas.getRenderer();
    BlockDiagram blockDiagram = renderer.getBlockDiagram();

    // Normalises the rectangle so that either drag direction works. Pressed (50, 40) and pointer
    // (20, 70) give x 20, y 40, width 30, height 30.
    int x = Math.min(e.getX(), this.getContext().getPressedPoint().x);
    int y = Math.min(e.getY(), this.getContext().getPressedPoint().y);
    int width = Math.abs(e.getX() - this.getContext().getPressedPoint().x);
    int height = Math.abs(e.getY() - this.getContext().getPressedPoint().y);

    canvas.setCursor(CursorType.SELECT);

    Rectangle selectingRect = new Rectangle(x, y, width, height);
    blockDiagram.setSelectingRect(selectingRect);

    // The selection is rebuilt from scratch on every drag event, so figures leave it again once
    // the rectangle shrinks off them. Any overlap with a figure's bounds is enough to select it.
    this.getSelection().clear();

    for (Figure fig : blockDiagram.getAllFigures()) {
      if (!(fig instanceof GridElementFigure)) {
        continue;
      }
      GridElementFigure gridElementFigure = (GridElementFigure)fig;

      Rectangle figRect = gridElementFigure.getBounds();
      if (selectingRect.intersects(figRect)) {
        this.getSelection().addSelectedFigure(gridElementFigure);
      }
    }

    canvas.setNeedRepainting(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.isShiftPressed()) {
      this.disable();
      return;
    }

    IBlockDiagramCanvas canvas = this.getContext().getBlockDiagramCanvas();

    Figure mouseFigure = this.getBlockDiagram().getSystemData().getFigure(e.getX(), e.getY());
    // Clicks on empty space or on non-grid figures change nothing and disable the gesture.
    if (!(mouseFigure instanceof GridElementFigure)) {
      this.disable();
      return;
    }

    Selection selection = this.getSelection();
    selection.clear();
    selection.addSelectedFigure((GridElementFigure)mouseFigure);

    canvas.setNeedRepainting(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    IBlockDiagramCanvas canvas = this.getContext().getBlockDiagramCanvas();
    this.clearRectangleSelection();
    canvas.setNeedRepainting(true);
  }

  /**
   * Decides by the figure's own selected flag rather than by asking the Selection.
   */
  private void toggleSelection(Figure mouseFigure) {
    if (!(mouseFigure instanceof GridElementFigure)) {
      return;
    }

    Selection selection = this.getSelection();
    if (((Selectable)mouseFigure).isSelected()) {
      selection.removeSelectedFigure((GridElementFigure)mouseFigure);
    } else {
      selection.addSelectedFigure((GridElementFigure)mouseFigure);
    }
  }

  private void clearRectangleSelection() {
    IBlockDiagramCanvas canvas = this.getContext().getBlockDiagramCanvas();
    BlockDiagramRenderer renderer = canvas.getRenderer();
    BlockDiagram blockDiagram = renderer.getBlockDiagram();
    blockDiagram.setSelectingRect(null);
  }

  private void clearBlockSelection() {
    this.getSelection().clear();
  }

}

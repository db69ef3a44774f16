/*
 * Turns SWT mouse, keyboard and context-menu events on the block-diagram canvas into edits of the
 * current system's figures: selection, dragging, port linking, splicing a block into a link,
 * replication, bend-point editing, deletion and arrow-key nudging. The handlers share state mostly
 * through fields of the canvas (mode, mousePoint, selectionArea, repRect, currentPortFigure).
 * mouseDown picks a mode from modifier keys and hit tests and records the press point. mouseMove
 * acts on that mode only while mousePoint is set. mouseUp commits the mode's operation, then nulls
 * the drag state and returns the mode to DEFAULT. Most handlers end by requesting a repaint and
 * calling updateDiagram.
 */
package org.obvotec.jamox.swt.ui.canvas;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.operation.Operations;
import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.factory.PopupMenuFactory;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.PortFigure;
import org.obvotec.jamox.core.model.block.routing.ISwitch;
import org.obvotec.jamox.core.model.link.BendPoint;
import org.obvotec.jamox.core.model.link.LinkMode;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.figure.Figures;
import org.obvotec.jamox.figure.Focusable;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.figure.Movable;
import org.obvotec.jamox.figure.ResizePoint;
import org.obvotec.jamox.figure.Selectable;
import org.obvotec.jamox.graphics.Rectangle;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas.ConnectMode;

/**
 * ブロック線図キャンバスのリスナです．
 * 
 * 
 */
class BlockDiagramCanvasListener implements MouseTrackListener, MouseMoveListener, MouseListener, KeyListener, MenuDetectListener {
  /**
   * Arrow cursor that mouseMove puts back at the start of every move event, before any mode
   * handling.
   */
  private static final Cursor DEFAULT_CURSOR = new Cursor(null, SWT.CURSOR_ARROW);

  /**
   * Canvas whose public fields the handlers read and write directly; they are its drag state.
   */
  private SwtBlockDiagramCanvas diagramCanvas;
  /**
   * Element committed by an Alt-release in a RESIZE mode, read together with isResized; mouseUp
   * resets it to null at the end of every release.
   */
  private GridElementFigure resizeElement;

  /**
   * Grab offset of the press from the element's left and top edges in REPLICATION mode, so the
   * preview rectangle keeps that offset. Example: press at (130,70) on an element with left 100
   * and top 50 gives (30,20); moving to (200,90) puts repRect at (170,70).
   */
  private Point elementPoint;
  /**
   * Set by a Ctrl-drag in REPLICATION mode and reset on every press; mouseUp copies only when it
   * is true, so a Ctrl-click without moving copies nothing.
   */
  private boolean isMoved;
  /**
   * Must be true for mouseUp to commit a resize.
   */
  private boolean isResized;

  /**
   * Element grabbed by the current gesture; cleared on release and after Delete.
   */
  private GridElementFigure currentElement;
  private BendPoint currentBendPoint;
  /**
   * Handle tracker whose armed state decides whether a press is left to resizing.
   */
  private FigureElementResizer resizer;

  /**
   * {@link BlockDiagramCanvasListener}を作成します．
   * 
   * @param canvas ブロック線図キャンバス
   */
  BlockDiagramCanvasListener(SwtBlockDiagramCanvas canvas) {
    this.diagramCanvas = canvas;
    this.resizer = new FigureElementResizer();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDoubleClick(MouseEvent e) {
    // Only the left button triggers the double-click action.
    if (!isLeftClick(e))
      return;
    AllAction.DOUBLE_CLICK.run();

    // Clearing the anchors makes mouseMove ignore motion until the next press, so the double-click
    // does not turn into a drag.
    this.diagramCanvas.mousePoint = null;
    this.elementPoint = null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseDown(MouseEvent e) {
    // Each press starts from DEFAULT so a mode left over from the previous gesture does not leak
    // into this one.
    this.diagramCanvas.mode = ConnectMode.DEFAULT;
    // activateResizer only sets a flag; isResizing also needs a figure recorded by updateCursor.
    // When both hold, the press belongs to the resizer and selection is left untouched.
    resizer.activateResizer();
    if (resizer.isResizing())
      return;
    SystemData currentSystem = this.diagramCanvas.getBlockData().getSystem();
    Canvas canvas = this.diagramCanvas.getCanvas();
    Figure f = currentSystem.getFigure(e.x, e.y);
    // Only grid elements count as the clicked figure here; links and ports are hit-tested
    // separately below.
    GridElementFigure clickingFigure = (f instanceof GridElementFigure) ? (GridElementFigure) f : null;
    boolean selectionClearable = true; // 全てのフォーカス,選択を外してもいいならtrue
    // Every focusable figure loses focus. The loop also detects a click on an already selected
    // element; then the selection is kept, so a drag moves the whole selection.
    for (Figure figure : currentSystem.getAllFigureList()) {
      if (figure instanceof Focusable)
        ((Focusable) figure).setFocused(false);
      if (figure instanceof Selectable) {
        if (((Selectable) figure).isSelected() && clickingFigure == figure) // 既選択コマを選択しようとした時，全選択解除しない
          selectionClearable = false;
      }
    }
    // Drops any popup menu installed by menuDetected so a later left click does not reuse it.
    canvas.setMenu(null);
    this.isMoved = false;

    // A right press changes nothing here beyond the cleared focus; selection and menu are handled
    // in menuDetected.
    if (isRightClick(e)) { // ポップアップはmenuDetectedで作る

    } else if (isControlPressed(e)) {
      // Ctrl-press on a block that is already selected enters REPLICATION. repRect starts at that
      // block's bounds, and mousePoint stays at the press point so mouseUp can compute the total
      // offset.
      List<BlockFigure> selectedBlockFigureList = currentSystem.getSelectedBlockFigureList();
      if (!selectedBlockFigureList.isEmpty()) {
        Figure selectingFigure = currentSystem.getFigure(e.x, e.y);
        if (selectingFigure instanceof GridElementFigure) {
          GridElementFigure element = (GridElementFigure) selectingFigure;
          if (selectedBlockFigureList.contains(element)) {
            this.diagramCanvas.mode = ConnectMode.REPLICATION;
            this.diagramCanvas.repRect = element.getBounds();
            this.diagramCanvas.mousePoint = createPoint(e);
            this.elementPoint = new Point(e.x - Figures.getLeftX(element), e.y - Figures.getTopY(element));
            return;
          }
        }
      }

      // With exactly one selected block, Ctrl-clicking a different block links them. Outputs of
      // the selected block are the outer loop and inputs of the clicked block the inner loop, so
      // the first pair with both ports unlinked is connected. Selection then moves to the clicked
      // block, so successive Ctrl-clicks chain blocks left to right.
      if (selectedBlockFigureList.size() == 1) {
        if (currentSystem.getFigure(e.x, e.y) instanceof BlockFigure) {
          BlockFigure selectedBlockFigure = selectedBlockFigureList.get(0);
          BlockFigure selectingBlockFigure = (BlockFigure) currentSystem.getFigure(e.x, e.y);
          if (selectingBlockFigure != null && selectingBlockFigure != selectedBlockFigure) {
            for (PortFigure out : selectedBlockFigure.getOutputPortFigureList()) {
              for (PortFigure in : selectingBlockFigure.getInputPortFigureList()) {
                if (in.getRefPort().getLink() == null && out.getRefPort().getLink() == null) {
                  Operations.ADD_LINK.exec(out.getRefPort(), in.getRefPort());
                  selectingBlockFigure.doLayout();
                  selectedBlockFigure.doLayout();
                  selectedBlockFigure.setSelected(false);
                  this.currentElement = selectingBlockFigure;
                  selectingBlockFigure.setSelected(true);
                  this.diagramCanvas.setNeedRepainting(true);
                  return;
                }
              }
            }
          }
        }
      }

    } else {
      // Three independent hit tests at the press point. More than one can succeed, and each is
      // handled below in turn.
      PortFigure clickingPortFigure = currentSystem.getPortFigure(e.x, e.y);
      BendPoint clickingBendPoint = currentSystem.getBendPointFigure(e.x, e.y);
      BlockLinkFigure clickingLinkFigure = currentSystem.getLinkFigure(e.x, e.y);

      // Shift keeps the current selection so the clicked item is added to it.
      if (!isShiftPressed(e)) {
        // Clicking a link that is already selected clears the selection. On a MANUAL link, Alt
        // removes the bend point under the cursor. Without Alt, a new selected bend point is
        // inserted at the press point and becomes the one dragged. The link itself is selected
        // again further down.
        if (clickingLinkFigure != null && clickingLinkFigure.isSelected()) {
          currentSystem.selectNone();
          if (clickingLinkFigure.getMode() == LinkMode.MANUAL) {
            if (isAltPressed(e)) { // モード変更&制御点削除
              if (clickingBendPoint != null)
                clickingLinkFigure.getRouter().removeBendPoint(clickingBendPoint);

            } else { // モード変更&制御点追加
              if (clickingBendPoint == null) {
                BendPoint bendPoint = new BendPoint(e.x, e.y);
                bendPoint.setSelected(true);
                clickingLinkFigure.getRouter().insertBendPoint(bendPoint);
                this.currentBendPoint = bendPoint;
                this.diagramCanvas.mousePoint = createPoint(e);
                this.diagramCanvas.mode = ConnectMode.DEFAULT;
              }
            }
          }
          this.diagramCanvas.setNeedRepainting(true);
        } else {
          // Any other press clears the selection, unless it hit an element that was already
          // selected.
          if (selectionClearable) {
            currentSystem.selectNone();
            this.diagramCanvas.setNeedRepainting(true);
          }
        }
      }

      // Grabbing an element sets mousePoint, which both enables dragging in mouseMove and stops
      // the rubber-band branch below.
      if (clickingFigure != null) {
        this.diagramCanvas.mousePoint = createPoint(e);

        this.currentElement = clickingFigure;
        if (!isControlPressed(e))
          currentElement.setSelected(true);
        else // 既に選択されているコマをCtrlで選択しようとした時，選択解除
          currentElement.setSelected(!currentElement.isSelected());

        this.diagramCanvas.setNeedRepainting(true);
      }

      // A press on a port starts CONNECT from that port. The port's parent block becomes the
      // current element, and the set mousePoint suppresses the rubber band.
      if (clickingPortFigure != null) {
        this.diagramCanvas.mousePoint = createPoint(e);
        this.diagramCanvas.mode = ConnectMode.CONNECT;

        this.diagramCanvas.currentPortFigure = clickingPortFigure;
        this.currentElement = (GridElementFigure) clickingPortFigure.getParentBlockFigure();
      }

      if (clickingLinkFigure != null) { // 選択モード
        clickingLinkFigure.setSelected(true);
        this.diagramCanvas.setNeedRepainting(true);
      }

      // A press on a bend point selects it and anchors a drag so it follows the mouse in DEFAULT
      // mode.
      if (clickingBendPoint != null) {
        this.diagramCanvas.mousePoint = createPoint(e);
        this.currentBendPoint = clickingBendPoint;
        clickingBendPoint.setSelected(true);
        this.diagramCanvas.setNeedRepainting(true);
      }

      // Relies on mouseUp and mouseDoubleClick having nulled mousePoint. If no branch above
      // claimed the press, a zero-size selection rectangle is anchored at the press point.
      // Example: press at (40,60) gives (40,60,0,0).
      if (this.diagramCanvas.mousePoint == null) { // 何もしていないなら範囲選択モード
        this.diagramCanvas.selectionArea = new org.obvotec.jamox.graphics.Rectangle(e.x, e.y, 0, 0);
        this.diagramCanvas.mousePoint = createPoint(e);
        this.diagramCanvas.mode = ConnectMode.MULTISELECT;
        this.diagramCanvas.setNeedRepainting(true);
      }
    }
    this.diagramCanvas.updateDiagram();
  }

  /**
   * Wraps the raw event coordinates in the diagram's own Point type without scaling, unlike
   * menuDetected, which divides by the canvas scale.
   */
  private org.obvotec.jamox.graphics.Point createPoint(MouseEvent e) {
    return new org.obvotec.jamox.graphics.Point(e.x, e.y);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseUp(MouseEvent e) {
    final SystemData currentSystem = this.diagramCanvas.getBlockData().getSystem();

    // Disarms the resizer and forgets the handle, so the next press starts unarmed.
    this.resizer.disactivateResizer();
    // Releasing over a port of the opposite type first removes any link already on that port. The
    // new link always runs from the output port to the input port, whichever end the drag began
    // at. Example: dragging from B's input to A's output runs ADD_LINK(A.out, B.in). Releasing
    // elsewhere or on a port of the same type adds nothing and only repaints.
    if (this.diagramCanvas.mode == ConnectMode.CONNECT) {
      PortFigure pf = currentSystem.getPortFigure(e.x, e.y);
      if (pf != null) {
        Port currentRefPort = this.diagramCanvas.currentPortFigure.getRefPort();
        if (currentRefPort.getPortType() != pf.getRefPort().getPortType()) {
          if (pf.getRefPort().getLink() != null)
            pf.getRefPort().getLink().removeLink();
          if (currentRefPort.getPortType() == Port.Type.OUTPUT) {
            Operations.ADD_LINK.exec(currentRefPort, pf.getRefPort());
          } else { // from(出力ポート)->to(入力ポート)
            Operations.ADD_LINK.exec(pf.getRefPort(), currentRefPort);
          }
        }
      }
      this.diagramCanvas.setNeedRepainting(true);
    }
    // Selection was already applied during the drag; the repaint only removes the rectangle.
    if (this.diagramCanvas.mode == ConnectMode.MULTISELECT) {
      this.diagramCanvas.setNeedRepainting(true);
    }
    // Copies only if Ctrl is still held and the mouse moved. mousePoint still holds the press
    // point here, so the offset is the total drag. Example: press (100,50) and release (160,90)
    // give REPLICATION.exec(60,40).
    if (this.diagramCanvas.mode == ConnectMode.REPLICATION) {
      if (isControlPressed(e)) { // 複製
        if (this.isMoved) {
          int dx = e.x - this.diagramCanvas.mousePoint.x;
          int dy = e.y - this.diagramCanvas.mousePoint.y;
          Operations.REPLICATION.exec(dx, dy);
          this.isMoved = false;
          this.diagramCanvas.setNeedRepainting(true);
        }
      }
    }
    // Matches every mode whose name starts with RESIZE, and commits only while Alt is held.
    if (this.diagramCanvas.mode.toString().startsWith("RESIZE")) {
      if (isAltPressed(e)) { // リサイズ
        if (isResized && resizeElement != null) {
          Operations.RESIZE.exec(this.resizeElement, this.diagramCanvas.resizeRect);
          this.isResized = false;
          this.diagramCanvas.setNeedRepainting(true);
        }
      }
    }

    // Runs after every release. A lone unlinked block dropped onto a link is spliced into it.
    insertBlock(currentSystem, true);
    this.diagramCanvas.mode = ConnectMode.DEFAULT;
    this.diagramCanvas.updateDiagram();

    // The references to the gesture are cleared so the next mouseDown starts fresh; mouseDown's
    // rubber-band test depends on mousePoint being null.
    this.diagramCanvas.selectionArea = null;
    this.diagramCanvas.repRect = null;
    this.diagramCanvas.resizeRect = null;
    this.resizeElement = null;
    this.diagramCanvas.mousePoint = null;
    this.elementPoint = null;
    this.currentElement = null;
    this.diagramCanvas.currentPortFigure = null;
    this.currentBendPoint = null;

    // Antialiasing is turned off while dragging in DEFAULT mode and restored here.
    this.diagramCanvas.antialiasEnabled = true;
  }

  /**
   * Finds the link under the centre of the single selected block and returns it, or returns null.
   * The block must have one input and one output, or be an ISwitch, in which case its first input
   * and first output ports are used. Both of those ports must be unlinked. The first link figure
   * at the centre point wins. With executable false it only reports the link, which mouseMove uses
   * as a preview. With true it also performs the splice.
   */
  private BlockLinkFigure insertBlock(SystemData currentSystem, boolean executable) {
    List<BlockFigure> selectedFigure = currentSystem.getSelectedBlockFigureList();
    if (selectedFigure.size() == 1) {
      BlockFigure blockFigure = selectedFigure.get(0);
      List<PortFigure> inputPortFigureList = blockFigure.getInputPortFigureList();
      List<PortFigure> outputPortFigureList = blockFigure.getOutputPortFigureList();
      boolean isSiso = (inputPortFigureList.size() == 1 && outputPortFigureList.size() == 1);
      boolean isInsertable = isSiso || (blockFigure.getRefBlock() instanceof ISwitch);

      if (isInsertable) {
        Port blockInputPort = inputPortFigureList.get(0).getRefPort();
        Port blockOutputPort = outputPortFigureList.get(0).getRefPort();
        BlockLink srcLink = blockInputPort.getLink();
        BlockLink dstLink = blockOutputPort.getLink();
        boolean isIndependentBlock = srcLink == null && dstLink == null;
        if (isIndependentBlock) {
          int x = blockFigure.getCenterX();
          int y = blockFigure.getCenterY();
          List<Figure> figureBelowBlock = currentSystem.getFigures(x, y);
          for (Figure f : figureBelowBlock) {
            if (f instanceof BlockLinkFigure) {
              BlockLinkFigure linkBelowBlock = (BlockLinkFigure) f;
              Port from = linkBelowBlock.getRefLink().getFromPort();
              Port to = linkBelowBlock.getRefLink().getToPort();

              // The splice removes the old link and reconnects the old source to the block's input
              // and the block's output to the old target.
              if (executable) { // 予告線が見えていて(実行可能な状態で)，マウスリリース時にのみ実行
                linkBelowBlock.getRefLink().removeLink();
                Operations.ADD_LINK.exec(from, blockInputPort);
                Operations.ADD_LINK.exec(blockOutputPort, to);
                // Mirrors the block when the source lies right of the target. Example: source at
                // x=300 and target at x=100 give true, so the block faces right to left.
                boolean isRightToLeft = from.getFigure().getTopLeftX() > to.getFigure().getTopLeftX();
                blockFigure.setHorizontalReflect(isRightToLeft);
                this.diagramCanvas.setNeedRepainting(true);
              }
              return linkBelowBlock;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseMove(MouseEvent e) {
    Canvas canvas = this.diagramCanvas.getCanvas();
    JamoxData jamoxData = this.diagramCanvas.getBlockData();
    SystemData currentSystem = jamoxData.getSystem();

    // Cursor and preview link are reset on every move; only the DEFAULT-mode branch computes a new
    // preview.
    canvas.setCursor(DEFAULT_CURSOR);
    this.diagramCanvas.highlightLink = null;

    // マウス座標の領域チェック
    if (e.x < 0 || e.y < 0)
      return;

    List<Figure> allFigureList = currentSystem.getAllFigureList();

    // Motion matters only during a gesture begun by mouseDown, which is when mousePoint is set.
    if (this.diagramCanvas.mousePoint != null) {
      org.obvotec.jamox.graphics.Point currentMousePoint = createPoint(e);
      switch (this.diagramCanvas.mode) {
        // Shift-dragging over a block with exactly one input and one output lifts it out of its
        // chain. Both links are removed, and if both existed the upstream port is linked straight
        // to the downstream port. On later move events the ports are already unlinked, so nothing
        // more happens.
        case DEFAULT:
          // Shift(リンクの切断)or単純移動
          if (isShiftPressed(e)) {
            Figure figure = currentSystem.getFigure(e.x, e.y);
            if (figure instanceof BlockFigure) {
              BlockFigure blockFigure = (BlockFigure) figure;
              List<PortFigure> inputPortFigureList = blockFigure.getInputPortFigureList();
              List<PortFigure> outputPortFigureList = blockFigure.getOutputPortFigureList();
              if (inputPortFigureList.size() == 1 && outputPortFigureList.size() == 1) {
                Port inputPort = inputPortFigureList.get(0).getRefPort();
                Port outputPort = outputPortFigureList.get(0).getRefPort();
                BlockLink inputLink = inputPort.getLink();
                BlockLink outputLink = outputPort.getLink();
                if (inputLink != null) {
                  inputLink.removeLink();
                  this.diagramCanvas.setNeedRepainting(true);
                }
                if (outputLink != null) {
                  outputLink.removeLink();
                  this.diagramCanvas.setNeedRepainting(true);
                }
                if (inputLink != null && outputLink != null) {
                  Port from = inputLink.getFromPort();
                  Port to = outputLink.getToPort();
                  Operations.ADD_LINK.exec(from, to);
                  this.diagramCanvas.setNeedRepainting(true);
                }
              }
            }
          }

          // The delta is measured from the previous move event, because mousePoint is advanced
          // below. Example: last (100,100) and now (105,98) shift the selection by (5,-2).
          int cx = e.x - this.diagramCanvas.mousePoint.x;
          int cy = e.y - this.diagramCanvas.mousePoint.y;
          this.diagramCanvas.antialiasEnabled = false;
          for (Figure fig : currentSystem.getSelectedFigureList()) {
            if (fig instanceof GridElementFigure) {
              GridElementFigure gridElementFigure = (GridElementFigure) fig;
              Figures.move(gridElementFigure, cx, cy);
              this.diagramCanvas.setNeedRepainting(true);
            } else if (fig instanceof BlockLinkFigure) {
              BlockLinkFigure linkFigure = (BlockLinkFigure) fig;
              if (linkFigure.getMode() != LinkMode.MANUAL)
                continue;
              for (BendPoint bendPoint : linkFigure.getRouter().getBendPointList()) {
                if (bendPoint.isSelected()) {
                  bendPoint.addX(cx);
                  bendPoint.addY(cy);
                  this.diagramCanvas.setNeedRepainting(true);
                }
              }
            }
          }
          // 予告線の表示
          this.diagramCanvas.highlightLink = insertBlock(currentSystem, false);
          // The preview link found just above by insertBlock in non-executing mode is shown or
          // hidden by this unconditional repaint.
          this.diagramCanvas.setNeedRepainting(true);
          this.diagramCanvas.mousePoint = currentMousePoint;
          break;
        // Only the preview rectangle follows the cursor. mousePoint stays at the press point for
        // the total offset computed in mouseUp.
        case REPLICATION:
          if (isControlPressed(e)) { // 複製
            this.diagramCanvas.repRect.x = e.x - this.elementPoint.x;
            this.diagramCanvas.repRect.y = e.y - this.elementPoint.y;
            this.isMoved = true;
            this.diagramCanvas.setNeedRepainting(true);
          }
          break;

        case RESIZE_BR:
          break;

        case CONNECT:
          // mousePoint tracks the cursor while a port is dragged; mouseUp reads the release
          // position from its own event instead.
          this.diagramCanvas.mousePoint = currentMousePoint;
          this.diagramCanvas.setNeedRepainting(true);
          break;

        case MULTISELECT: // 範囲内の要素を選択状態にする
          // Width and height go negative when dragging up or left, so the rectangle is normalised
          // before the intersection tests.
          this.diagramCanvas.selectionArea.width = e.x - this.diagramCanvas.selectionArea.x;
          this.diagramCanvas.selectionArea.height = e.y - this.diagramCanvas.selectionArea.y;

          org.obvotec.jamox.graphics.Rectangle tmpRect = getNormalRectangle(this.diagramCanvas.selectionArea);
          // Every selectable figure's state is recomputed from the current rectangle, so shrinking
          // the rectangle deselects figures again.
          for (Figure fig : allFigureList) {
            if (fig instanceof Selectable) {
              Selectable selectable = (Selectable) fig;
              selectable.setSelected(tmpRect.intersects(selectable.getBounds()));
            }
          }

          // Bend points are not in the figure list, so the bend points of each link are tested
          // against the rectangle separately.
          List<BlockLinkFigure> linkFigureList = currentSystem.getLinkFigureList();
          for (BlockLinkFigure linkFigure : linkFigureList) {
            List<BendPoint> bendPointList = linkFigure.getRouter().getBendPointList();
            for (BendPoint bendPointFigure : bendPointList) {
              bendPointFigure.setSelected(tmpRect.intersects(bendPointFigure.getRectangle()));
            }
          }
          this.diagramCanvas.mousePoint = currentMousePoint;
          this.diagramCanvas.setNeedRepainting(true);
          break;
        default:
          this.diagramCanvas.mousePoint = currentMousePoint;
          this.diagramCanvas.setNeedRepainting(true);
      }
      this.diagramCanvas.updateDiagram();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseHover(MouseEvent e) {
    JamoxData jamoxData = this.diagramCanvas.getBlockData();
    SystemData currentSystem = jamoxData.getSystem();
    // Focus is cleared everywhere before the figure under the cursor gets it, so at most one
    // figure is focused.
    for (Figure figure : currentSystem.getAllFigureList())
      if (figure instanceof Focusable)
        ((Focusable) figure).setFocused(false);

    Figure hoverFigure = currentSystem.getFigure(e.x, e.y);
    if (hoverFigure == null)
      return;
    if (hoverFigure instanceof Focusable)
      ((Focusable) hoverFigure).setFocused(true);

    this.diagramCanvas.setNeedRepainting(true);
    this.diagramCanvas.updateDiagram();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseEnter(MouseEvent e) {
  // Do nothing
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseExit(MouseEvent e) {
  // Do nothing
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyPressed(KeyEvent e) {
    JamoxData jamoxData = this.diagramCanvas.getBlockData();
    SystemData currentSystem = jamoxData.getSystem();
    List<Figure> selectedFigures = currentSystem.getSelectedFigureList();
    List<BlockLinkFigure> selectLinkFigureList = currentSystem.getSelectedLinkFigureList();
    // Keys are ignored unless something is selected and the key is Delete or one of the four
    // arrows.
    if (selectedFigures.isEmpty() && selectLinkFigureList.isEmpty())
      return;
    if (e.keyCode != SWT.DEL //
        && e.keyCode != SWT.ARROW_UP //
        && e.keyCode != SWT.ARROW_DOWN //
        && e.keyCode != SWT.ARROW_LEFT //
        && e.keyCode != SWT.ARROW_RIGHT)
      return;

    // Arrow keys move 8 units, or 1 unit while Alt is held for fine positioning.
    int step = 8;
    if ((e.stateMask & SWT.ALT) != 0)
      step = 1;
    // Blocks, labels and links are removed by separate actions, each only when that kind is
    // selected. The drag references are cleared so no gesture keeps a deleted figure.
    if (e.keyCode == SWT.DEL) {
      if (!selectedFigures.isEmpty()) {
        if (!currentSystem.getSelectedBlockFigureList().isEmpty()) {
          AllAction.REMOVE_BLOCK.run();
          this.diagramCanvas.setNeedRepainting(true);
        }
        if (!currentSystem.getSelectedLabelFigureList().isEmpty()) {
          AllAction.REMOVE_LABEL.run();
          this.diagramCanvas.setNeedRepainting(true);
        }

        this.currentElement = null;
        this.diagramCanvas.currentPortFigure = null;
        this.diagramCanvas.mousePoint = null;
        this.currentBendPoint = null;
      }
      if (!selectLinkFigureList.isEmpty()) {
        AllAction.REMOVE_SELECTED_LINK.run();
        this.diagramCanvas.setNeedRepainting(true);
      }
    } else {
      // Each selected grid element's centre moves by step. Example: centre (200,120) with Alt+Left
      // becomes (199,120).
      for (Figure fig : selectedFigures) {
        if (fig instanceof GridElementFigure) {
          Movable movableFigure = (Movable) fig;

          switch(e.keyCode) {
            case SWT.ARROW_UP:
              movableFigure.setCenterY(movableFigure.getCenterY() - step);
              break;
            case SWT.ARROW_DOWN:
              movableFigure.setCenterY(movableFigure.getCenterY() + step);
              break;
            case SWT.ARROW_LEFT:
              movableFigure.setCenterX(movableFigure.getCenterX() - step);
              break;
            case SWT.ARROW_RIGHT:
              movableFigure.setCenterX(movableFigure.getCenterX() + step);
              break;
          }
          this.diagramCanvas.setNeedRepainting(true);
        }
      }

      // When no block is selected, Up and Down change the distance of each selected link by step;
      // Left and Right leave links unchanged.
      if (currentSystem.getSelectedBlockFigureList().isEmpty()) {
        for (BlockLinkFigure fig : selectLinkFigureList) {
          switch(e.keyCode) {
            case SWT.ARROW_UP:
              fig.addLinkDistance(-step);
              break;
            case SWT.ARROW_DOWN:
              fig.addLinkDistance(step);
              break;
          }
        }
        this.diagramCanvas.setNeedRepainting(true);
      }

      // Selected bend points on selected links move by step in all four directions.
      for (BlockLinkFigure linkFigure : currentSystem.getSelectedLinkFigureList()) {
        for (BendPoint bendPointFigure : linkFigure.getRouter().getBendPointList()) {
          if (bendPointFigure.isSelected()) {
            switch(e.keyCode) {
              case SWT.ARROW_UP:
                bendPointFigure.addY(-step);
                break;
              case SWT.ARROW_DOWN:
                bendPointFigure.addY(step);
                break;
              case SWT.ARROW_LEFT:
                bendPointFigure.addX(-step);
                break;
              case SWT.ARROW_RIGHT:
                bendPointFigure.addX(step);
                break;
            }
            this.diagramCanvas.setNeedRepainting(true);
          }
        }
      }
    }
    this.diagramCanvas.updateDiagram();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyReleased(KeyEvent e) {
  // Do nothing
  }

  /**
   * マウス位置のコマ(なければキャンバス)を選択し，それに応じたポップアップメニューを表示前に設定します．
   */
  @Override
  public void menuDetected(MenuDetectEvent e) {
    SystemData currentSystem = this.diagramCanvas.getBlockData().getSystem();
    Canvas canvas = this.diagramCanvas.getCanvas();
    // Menu events report display coordinates, so they are converted to canvas coordinates and then
    // divided by the scale. Example: scale 2.0 and canvas point (300,140) give diagram point
    // (150,70), with fractions truncated.
    Point p = canvas.toControl(e.x, e.y);
    int x = (int) (p.x / this.diagramCanvas.getScale());
    int y = (int) (p.y / this.diagramCanvas.getScale());
    Figure f = currentSystem.getFigure(x, y);
    // A grid element under the cursor takes precedence; otherwise a link there, or null for empty
    // space.
    Selectable clicking = (f instanceof GridElementFigure) ? (GridElementFigure) f : currentSystem.getLinkFigure(x, y);
    // Right-clicking an unselected item or empty space replaces the selection. Right-clicking a
    // selected item keeps a multi-selection, so the menu applies to all of it.
    if (clicking == null || !clicking.isSelected()) { // 既選択コマなら選択を保つ
      currentSystem.selectNone();
      if (clicking != null)
        clicking.setSelected(true);
      this.diagramCanvas.setNeedRepainting(true);
      this.diagramCanvas.updateDiagram();
    }
    // The menu is built from the system after the selection update, so its entries match what is
    // now selected.
    MenuManager menu = PopupMenuFactory.createPopupMenu(currentSystem);
    canvas.setMenu(menu.createContextMenu(canvas));
  }

  /**
   * 持っているブロック線図キャンバスを返します．
   * 
   * @return ブロック線図キャンバス
   */
  SwtBlockDiagramCanvas getDiagramCanvas() {
    return diagramCanvas;
  }

  /**
   * マウスイベントが右クリックかを返します．
   * 
   * @param e マウスイベント
   * @return 右クリックならtrue
   */
  private boolean isRightClick(MouseEvent e) {
    return e.button == 3;
  }

  /**
   * マウスイベントが左クリックかを返します．
   * 
   * @param e マウスイベント
   * @return 左クリックならtrue
   */
  private static boolean isLeftClick(MouseEvent e) {
    return e.button == 1;
  }

  /**
   * マウスイベントのCtrlキーが押下されているかを返します．
   * 
   * @param e マウスイベント
   * @return true Ctrlキーが押下されている場合
   */
  private static boolean isControlPressed(MouseEvent e) {
    return (e.stateMask & SWT.CTRL) != 0;
  }

  /**
   * マウスイベントのShiftキーが押下されているかを返します．
   * 
   * @param e マウスイベント
   * @return true Shiftキーが押下されている場合
   */
  private static boolean isShiftPressed(MouseEvent e) {
    return (e.stateMask & SWT.SHIFT) != 0;
  }

  /**
   * マウスイベントのAltキーが押下されているかを返します．
   * 
   * @param e マウスイベント
   * @return true Altキーが押下されている場合
   */
  private static boolean isAltPressed(MouseEvent e) {
    return (e.stateMask & SWT.ALT) != 0;
  }

  /**
   * ドラッグ時に座標が-側にいくことによって座標系が反転するが，これを補正します．
   * 
   * @param rect 補正したい矩形
   * @return 補正された矩形
   */
  private static org.obvotec.jamox.graphics.Rectangle getNormalRectangle(org.obvotec.jamox.graphics.Rectangle rect) {
    // Returns a new rectangle and leaves the input unchanged, so selectionArea keeps its anchor at
    // the press point. Example: x=100 and width=-40 become x=60 and width=40.
    org.obvotec.jamox.graphics.Rectangle result = new org.obvotec.jamox.graphics.Rectangle(rect.x, rect.y, rect.width, rect.height);
    if (rect.width < 0) {
      result.x = rect.x + rect.width;
      result.width = -rect.width;
    }
    if (rect.height < 0) {
      result.y = rect.y + rect.height;
      result.height = -rect.height;
    }
    return result;
  }

  /**
   * Tracks the selected element and handle under the cursor (updateCursor), is armed on press
   * (activateResizer), computes a candidate rectangle from the cursor (resize) and is cleared by
   * disactivateResizer. isResizing needs both a recorded figure and the armed flag.
   */
  static class FigureElementResizer {
    private GridElementFigure resizingFigure;
    private ResizePoint resizingPoint;
    private boolean resizing;
    private org.obvotec.jamox.graphics.Rectangle resizeRect;

    public FigureElementResizer() {
      // One rectangle is allocated here and mutated in place by resize; getCurrentResizeRect
      // returns that same object.
      this.resizeRect = new org.obvotec.jamox.graphics.Rectangle(0, 0, 0, 0);
    }

    public boolean isResizing() {
      return this.resizingFigure != null && this.resizing;
    }

    /**
     * Only selected elements are checked. The first one with a handle under the cursor sets a
     * direction cursor and is recorded along with that handle. If no handle is found, the cursor
     * and the recorded element stay as they were.
     */
    public void updateCursor(Canvas canvas, SystemData systemData, int cursorX, int cursorY) {
      // 選択中の要素のみをリサイズ対象とする
      for (GridElementFigure resizable : systemData.getSelectedElementFigureList()) {
        ResizePoint point = resizable.getResizePointAt(cursorX, cursorY);
        if (point != null) {
          final Cursor cursor;
          switch(point.getLocation()) {
            case TOP_LEFT:
              cursor = new Cursor(null, SWT.CURSOR_SIZENW);
              break;
            case TOP_MIDDLE:
              cursor = new Cursor(null, SWT.CURSOR_SIZEN);
              break;
            case TOP_RIGHT:
              cursor = new Cursor(null, SWT.CURSOR_SIZENE);
              break;
            case MIDDLE_LEFT:
              cursor = new Cursor(null, SWT.CURSOR_SIZEW);
              break;
            case MIDDLE_RIGHT:
              cursor = new Cursor(null, SWT.CURSOR_SIZEE);
              break;
            case BOTTOM_LEFT:
              cursor = new Cursor(null, SWT.CURSOR_SIZESW);
              break;
            case BOTTOM_MIDDLE:
              cursor = new Cursor(null, SWT.CURSOR_SIZES);
              break;
            case BOTTOM_RIGHT:
              cursor = new Cursor(null, SWT.CURSOR_SIZESE);
              break;
            default:
              cursor = null;
              assert(false);
          }
          canvas.setCursor(cursor);
          resizingFigure = resizable;
          resizingPoint = point;
          return;
        }
      }
    }

    public void activateResizer() {
      resizing = true;
    }

    /**
     * Clears the handle and figure as well as the flag, so isResizing stays false until
     * updateCursor records a handle again.
     */
    public void disactivateResizer() {
      this.resizing = false;
      this.resizingFigure = null;
      this.resizingPoint = null;
    }

    /**
     * @return 現在のリサイズ矩形
     */
    public org.obvotec.jamox.graphics.Rectangle getCurrentResizeRect() {
      return this.resizeRect;
    }

    /**
     * 指定座標に合わせてリサイズ矩形を更新します．
     * 
     * @param x x座標
     * @param y y座標
     */
    public void resize(int x, int y) {
      // Does nothing unless the resizer is armed and has a figure.
      if (!isResizing()) {
        return;
      }
      // For BOTTOM_RIGHT the width change is the cursor minus the handle position. Example: handle
      // (250,180), cursor (270,175) and element 100x60 give width 120 and height 55. For other
      // handles all deltas stay zero, so the rectangle equals the element's current size.
      final int addingX = this.resizingPoint.getX() - x;
      final int addingY = this.resizingPoint.getY() - y;
      int dx = 0;
      int dy = 0;
      int dw = 0;
      int dh = 0;
      switch(this.resizingPoint.getLocation()) {
        case TOP_LEFT:
          break;
        case TOP_MIDDLE:
          break;
        case TOP_RIGHT:
          break;
        case MIDDLE_LEFT:
          break;
        case MIDDLE_RIGHT:
          break;
        case BOTTOM_LEFT:
          break;
        case BOTTOM_MIDDLE:
          break;
        case BOTTOM_RIGHT:
          dx = 0;
          dw = -addingX;
          dy = 0;
          dh = -addingY;
          break;
        default:
          assert (false);
      }
      // The position is taken from the element's centre, not its top-left corner.
      this.resizeRect.x = this.resizingFigure.getCenterX() + dx;
      this.resizeRect.y = this.resizingFigure.getCenterY() + dy;
      this.resizeRect.width = this.resizingFigure.getWidth() + dw;
      this.resizeRect.height = this.resizingFigure.getHeight() + dh;
    }
  }
}

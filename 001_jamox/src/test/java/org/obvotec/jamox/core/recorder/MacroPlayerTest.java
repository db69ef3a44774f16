/*
 * On the UI thread, adds a step block and records one drag of it on the canvas with EventRecorder.
 * It then drags the block back by hand and replays the recording with MacroPlayer, checking that
 * the block ends where the recorded drag left it. The mouse events are built by hand and sent
 * straight to the canvas listeners.
 */
package org.obvotec.jamox.core.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.obvotec.jamox.JamoxTestApp.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramCanvas;

/**
 * キャンバス上でのブロックのドラッグを記録したマクロを再生すると、記録時と同じくブロックが動くことを確かめます。
 */
public class MacroPlayerTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void playedDragMovesTheBlockAgain() throws Exception {
    ui(() -> {
      AllAction.NEW_FILE.run();
      final BlockFigure block = JamoxTestApp.addBlock("sources_step").getFigure(); //$NON-NLS-1$
      final SwtBlockDiagramCanvas canvas = (SwtBlockDiagramCanvas) Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
      final int x = block.getCenterX();
      final int y = block.getCenterY();
      final EventRecorder recorder = new EventRecorder();
      // Recording is bound to the canvas and runs only around the first drag, so the macro does
      // not contain the drag back.
      recorder.record(canvas);
      recorder.start();
      drag(canvas.getCanvas(), x, y, x + 100, y + 60);
      recorder.stop();
      final int movedX = block.getCenterX();
      final int movedY = block.getCenterY();
      // Confirms the first drag moved the block; otherwise the replay check below would pass
      // trivially.
      assertNotEquals(x, movedX);
      // Dragging from the moved centre back to (x, y) restores the start position, so only the
      // replay can move it again.
      drag(canvas.getCanvas(), movedX, movedY, x, y);
      assertEquals(x, block.getCenterX());

      new MacroPlayer(canvas).execute(recorder.getRecordedMacro());
      // Both coordinates must match the recorded end position, e.g. x + 100 and y + 60 if the
      // block followed the pointer exactly.
      assertEquals(movedX, block.getCenterX());
      assertEquals(movedY, block.getCenterY());
      return null;
    });
  }

  /** 利用者と同じく、左ボタンを押して動かし、離します。 */
  private static void drag(Canvas canvas, int x0, int y0, int x1, int y1) {
    // A move to the midpoint comes before the final move, so the drag has intermediate steps; from
    // (50, 40) to (150, 100) the midpoint is (100, 70).
    send(canvas, SWT.MouseDown, x0, y0);
    send(canvas, SWT.MouseMove, (x0 + x1) / 2, (y0 + y1) / 2);
    send(canvas, SWT.MouseMove, x1, y1);
    send(canvas, SWT.MouseUp, x1, y1);
  }

  private static void send(Canvas canvas, int type, int x, int y) {
    final Event e = new Event();
    e.x = x;
    e.y = y;
    // button and count are 1 for press and release (left button, single click) and 0 for moves.
    e.button = type == SWT.MouseMove ? 0 : 1;
    e.count = type == SWT.MouseMove ? 0 : 1;
    canvas.notifyListeners(type, e);
  }
}

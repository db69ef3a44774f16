/*
 * Two UI-thread checks on a new diagram that holds one transfer function block. The first sends a
 * MenuDetect event at the block's centre and then a Show event to the canvas menu, expecting the
 * block to be selected and the Remove Block item present. The second sets the scale to 0.25 and
 * then to 4, runs Fit Canvas after each, and expects no visible scroll bar and the same fitted
 * scale both times.
 */
package org.obvotec.jamox.swt.ui.canvas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * キャンバスで右クリック(メニュー表示の契機)したとき、マウス位置のブロックが選択され、そのブロックのメニューが表示されることを確かめます。
 */
public class BlockDiagramCanvasMenuTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void menuDetectedOverABlockShowsTheBlockMenu() throws Exception {
    final List<String> items = ui(() -> {
      AllAction.NEW_FILE.run();
      final BlockFigure figure = JamoxTestApp.addBlock("continuous_transfer_function").getFigure(); //$NON-NLS-1$
      final Canvas canvas = ((SwtBlockDiagramCanvas) Jamox.getInstance().getUI().getActiveBlockDiagramCanvas()).getCanvas();
      // MenuDetect events carry display coordinates, so the block centre is converted from canvas
      // coordinates with toDisplay.
      final Point p = canvas.toDisplay(figure.getCenterX(), figure.getCenterY());
      final Event e = new Event();
      e.x = p.x;
      e.y = p.y;
      canvas.notifyListeners(SWT.MenuDetect, e);
      // Show is sent by hand because no real popup opens here; the item texts are read after it.
      canvas.getMenu().notifyListeners(SWT.Show, new Event());
      assertTrue(figure.isSelected());
      return Arrays.stream(canvas.getMenu().getItems()).map(MenuItem::getText).toList();
    });
    // The item is matched by the action's own text, and the failure message lists every item
    // found.
    assertTrue(items.toString(), items.contains(AllAction.REMOVE_BLOCK.getText()));
  }

  /**
   * Fit Canvas の後は、どの倍率からでも図面全体がスクロールバーなしで見え、倍率は表示領域に合わせて決まります。
   */
  @Test(timeout = 60000)
  public void fitCanvasShowsTheWholeDrawingWithoutScrollBars() throws Exception {
    ui(() -> {
      AllAction.NEW_FILE.run();
      JamoxTestApp.addBlock("continuous_transfer_function"); //$NON-NLS-1$
      final SwtBlockDiagramCanvas canvas = (SwtBlockDiagramCanvas) Jamox.getInstance().getUI().getActiveBlockDiagramCanvas();
      // The canvas sits inside a ScrolledComposite, whose bars show whether the whole drawing
      // fits.
      final ScrolledComposite scrolled = (ScrolledComposite) canvas.getCanvas().getParent();
      float fitted = 0;
      for (float scale : new float[] {0.25f, 4f}) {
        canvas.setScale(scale);
        AllAction.FIT_CANVAS.run();
        assertFalse(scrolled.getHorizontalBar().getVisible() || scrolled.getVerticalBar().getVisible());
        // fitted is 0 only on the first pass, so the pass that starts from 4 must end at the same
        // scale as the one that started from 0.25.
        assertTrue(fitted == 0 || fitted == canvas.getScale());
        fitted = canvas.getScale();
      }
      return null;
    });
  }
}

package org.obvotec.jamox.swt.ui.canvas;

import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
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
      final Point p = canvas.toDisplay(figure.getCenterX(), figure.getCenterY());
      final Event e = new Event();
      e.x = p.x;
      e.y = p.y;
      canvas.notifyListeners(SWT.MenuDetect, e);
      canvas.getMenu().notifyListeners(SWT.Show, new Event());
      assertTrue(figure.isSelected());
      return Arrays.stream(canvas.getMenu().getItems()).map(MenuItem::getText).toList();
    });
    assertTrue(items.toString(), items.contains(AllAction.REMOVE_BLOCK.getText()));
  }
}

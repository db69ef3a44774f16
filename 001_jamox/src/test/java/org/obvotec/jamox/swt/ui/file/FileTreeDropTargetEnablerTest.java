/*
 * Simulates dropping a file on an empty part of the file tree and checks that the file moves into
 * the tree's root folder. It creates sub/moved.jamox under the root and takes the first drop
 * listener registered on the tree. It then builds, by reflection, a drag event with no item under
 * the pointer, and passes it to dragOver and then to drop, in the order SWT sends them.
 */
package org.obvotec.jamox.swt.ui.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.obvotec.jamox.JamoxTestApp.ui;

import java.io.File;
import java.lang.reflect.Constructor;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Event;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.ViewID;

/**
 * ファイルツリーへドロップしたブロック線図のファイルが移ることを確かめます。
 */
public class FileTreeDropTargetEnablerTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  /**
   * 項目のない所を通って、そこへドロップしたファイルは、ツリーのルートのフォルダに移ります。
   */
  @Test(timeout = 60000)
  public void fileDroppedBelowTheItemsMovesToTheRootFolder() throws Exception {
    ui(() -> {
      final FileTreeViewer viewer = (FileTreeViewer) Jamox.getInstance().getUI().getView(ViewID.FILE_TREE);
      final File root = (File) viewer.getTreeViewer().getInput();
      final File src = new File(root, "sub/moved.jamox"); //$NON-NLS-1$
      src.getParentFile().mkdirs();
      assertTrue(src.createNewFile());
      final DropTarget target = (DropTarget) viewer.getTreeViewer().getTree().getData(DND.DROP_TARGET_KEY);
      final DropTargetListener listener = target.getDropListeners()[0];

      // SWT がドラッグ中に渡すのと同じく、ポインタの下に項目のないイベント
      final Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor(); //$NON-NLS-1$
      // The DNDEvent constructor is not public, so it has to be made accessible before an instance
      // can be created.
      dndEvent.setAccessible(true);
      final Event e = (Event) dndEvent.newInstance();
      e.widget = target;
      // The first public constructor of DropTargetEvent wraps the DNDEvent, and the item field
      // stays null, which is the empty-area case.
      final DropTargetEvent event = (DropTargetEvent) DropTargetEvent.class.getConstructors()[0].newInstance(e);
      event.detail = DND.DROP_MOVE;
      // dragOver comes first, so the listener sees the pointer over no item before the drop.
      listener.dragOver(event);
      // The dropped data is the absolute path string of the source file.
      event.data = src.getAbsolutePath();
      listener.drop(event);

      // After the move the file sits directly in the root and no longer in sub.
      assertTrue(new File(root, "moved.jamox").isFile()); //$NON-NLS-1$
      assertFalse(src.exists());
      return null;
    });
  }
}

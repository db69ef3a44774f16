/*
 * Gives the rest of the program access to parts of the main window: the selected canvas, all block
 * diagram canvases, named views and the shell. Each query reads the main window's current folders.
 * So it returns null, or an empty list, while those folders are absent or the diagram tab folder
 * is disposed.
 */
package org.obvotec.jamox.swt.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.ui.UIAccessor;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;
import org.obvotec.jamox.swt.ui.canvas.SwtBlockDiagramFolder;

/**
 * {@link MainForm}の各ビューへのアクセスを提供します。
 * <p>ビューは{@link ViewID}の識別子で参照されます。ウィンドウの作成前はどのビューもnullです。
 */
public class JamoxClassicUIAccessor implements UIAccessor {

  private final MainForm mainForm;

  /**
   * @param mainForm メインウィンドウ
   */
  public JamoxClassicUIAccessor(MainForm mainForm) {
    this.mainForm = mainForm;
  }

  /**
   * @return メインウィンドウ
   */
  public MainForm getMainForm() {
    return this.mainForm;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IBlockDiagramCanvas getActiveBlockDiagramCanvas() {
    final SwtBlockDiagramFolder folder = this.mainForm.getSwtBlockDiagramFolder();
    // A disposed tab folder is treated like a missing one, so callers get null instead of a canvas
    // from disposed widgets.
    return (folder == null || folder.getTabFolder().isDisposed()) ? null : folder.getSelectionCanvas();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getViewPart(String viewId) {
    // The console folder serves as the sign that views exist; while it is absent, every view id
    // yields null.
    if (this.mainForm.getConsoleFolder() == null) {
      return null;
    }
    // Ids are compared by calling equals on the constant, so a null viewId falls through to the
    // final null.
    if (ViewID.CONSOLE.equals(viewId)) {
      return this.mainForm.getConsoleFolder().getConsole();
    } else if (ViewID.TROUBLE_TABLE.equals(viewId)) {
      return this.mainForm.getConsoleFolder().getTroubleTable();
    } else if (ViewID.LOG.equals(viewId)) {
      return this.mainForm.getConsoleFolder().getLogView();
    } else if (ViewID.VARIABLE_TABLE.equals(viewId)) {
      return this.mainForm.getVariableTableFolder().getVariableTable();
    } else if (ViewID.LIBRARY_TREE.equals(viewId)) {
      return this.mainForm.getLibraryFolder().getLibraryTreeViewer();
    } else if (ViewID.FILE_TREE.equals(viewId)) {
      return this.mainForm.getLibraryFolder().getFileTreeViewer();
    } else if (ViewID.BLOCK_DIAGRAM_FOLDER.equals(viewId)) {
      return this.mainForm.getBlockDiagramFolder();
    }
    return null;
  }

  /**
   * タブの順にキャンバスを並べた新しいリストを返します。
   */
  @Override
  public List<IBlockDiagramCanvas> getBlockDiagramCanvasList() {
    final List<IBlockDiagramCanvas> list = new ArrayList<IBlockDiagramCanvas>();
    final SwtBlockDiagramFolder folder = this.mainForm.getSwtBlockDiagramFolder();
    if (folder != null && !folder.getTabFolder().isDisposed()) {
      for (CTabItem item : folder.getTabFolder().getItems()) {
        // Each tab's data is cast to a canvas, so every tab must carry its canvas as its data
        // object.
        list.add((IBlockDiagramCanvas)item.getData());
      }
    }
    // The list is empty when the folder is missing or disposed.
    return list;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Shell getShell() {
    return this.mainForm.getShell();
  }
}

/*
 * Carries out the file, subsystem and preference operations for the classic SWT window, reached
 * through the static helpers of AbstractAction. Opening a file goes from the chooser dialog to
 * openJamoxFile(File). That method picks or creates the canvas to load into, sets the target file
 * on the active data, then runs this object as the runnable of a progress dialog, and
 * run(IProgressMonitor) does the actual load. Canvas creation and dialog opening go through the
 * AllAction constants, so the active data is read again after them.
 */
package org.obvotec.jamox.action;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.action.executor.SwtTaskMonitorAdapter;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.LoadJamoxFileException;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.swt.ui.pref.PreferenceViewer;
import org.obvotec.jamox.ui.FileChooser;

/**
 * JamoxクラシックGUI用ギャップアシミレータ．
 * 
 */
public class JamoxClassicGapAssimilater implements GapAssimilater, IRunnableWithProgress {

  /**
   * Shows the open dialog; the chosen path comes back as a string, or null when the user cancels.
   */
  private FileChooser fileChooser;

  /**
   * コンストラクタ．
   * 
   * @param fileChooser ファイル選択クラス
   */
  public JamoxClassicGapAssimilater(FileChooser fileChooser) {
    this.fileChooser = fileChooser;
  }

  /**
   * 新ファイル設定．
   * 
   */
  @Override
  public void openNewFile() {
    ((SwtJamoxUI) Jamox.getInstance().getUI()).getMainForm().getBlockDiagramFolder().addNewDiagramCanvas();
    // Clears whatever data is active once the new canvas has been added, then redraws the figures
    // from that empty data.
    Jamox.getInstance().getUI().getActiveJamoxData().clear();
    AllAction.UPDATE_FIGURE.run();
  }

  /**
   * サブシステム展開．
   * 
   */
  @Override
  public void openSubSystem() {
    // Takes the first selected block of the active system; at least one block must be selected, or
    // get(0) throws.
    BlockModel block = Jamox.getInstance().getUI().getActiveSystemData().getSelectedBlockFigureList().get(0).getRefBlock();

    // A block that is not a subsystem gets no reaction here.
    if (!(block instanceof ISubSystemBlock))
      return;

    ISubSystemBlock subsystem = (ISubSystemBlock) block;

    if (!subsystem.isExpandableSubSystem()) {
      // A subsystem that cannot be expanded gets its parameter dialog instead of a new diagram.
      AllAction.MODIFY_PARAMETER.run();
    } else {
      ((SwtJamoxUI) Jamox.getInstance().getUI()).getMainForm().getBlockDiagramFolder().addNewSubsystemDiagramCanvas(subsystem.getSubSystem());
    }
  }

  /**
   * ファイルオープン．
   * 
   */
  @Override
  public void openJamoxFile() {
    Shell shell = new Shell();
    try {

      FileChooser.Options options = new FileChooser.Options();
      // Only .jamox files are offered in the chooser.
      options.setFileTypes(new FileChooser.FileType(Messages.getString("JamoxClassicGapAssimilater.0"), "*.jamox")); //$NON-NLS-1$
      // The dialog starts in the folder that preferences stored from the last successful choice.
      String selectedPath = this.fileChooser.showOpenDialog(JamoxPreferences.getJamoxFileLocation(), options);

      // ファイルが選択されなかった場合は何もしない
      if (selectedPath == null) {
        return;
      }

      File selected = new File(selectedPath);
      // Remembers the chosen file's folder so the next open dialog starts there.
      JamoxPreferences.setJamoxFileLocation( selected.getParent() );

      openJamoxFile(selected);
    } catch (Exception e) {
      // Any failure, including one during loading, is shown to the user instead of propagating.
      MsgUtil.showException(e);
    } finally {
      // The temporary shell is disposed on every path, cancel included.
      shell.dispose();
    }
  }

  /**
   * アクティブなデータにファイルを読み込む．
   * 
   * @param pm 進捗モニタ
   */
  public void run(IProgressMonitor pm) {
    try {
      // Called by the progress dialog in openJamoxFile(File). It loads the file already set with
      // setFile into the active data and reports progress through the adapter.
      Jamox.getInstance().getUI().getActiveJamoxData().load(new SwtTaskMonitorAdapter(pm));
    } catch (LoadJamoxFileException e) {
      MsgUtil.showException(e);
      // After the error is shown, the data is cleared so no partly loaded content is left.
      Jamox.getInstance().getUI().getActiveJamoxData().clear();
    }
  }

  /**
   * ファイルを開く．
   * 
   * @param fileName ファイル名
   */
  @Override
  public void openJamoxFile(File fileName) {
    // A null file is a no-op.
    if (fileName == null) {
      return;
    }

    JamoxData currentBlockData = Jamox.getInstance().getUI().getActiveJamoxData();

    if (currentBlockData == null) {
      // With no active data, a new canvas is created first so there is something to load into.
      AllAction.NEW_FILE.run();
      currentBlockData = Jamox.getInstance().getUI().getActiveJamoxData();

      if (currentBlockData == null) {
        // Reached only if a new canvas still left no active data; with assertions enabled this
        // fails, otherwise the open is skipped.
        assert false;
        return;
      }
    }

    Shell shell = new Shell();

    try {
      // Unsaved changes are kept by loading into a fresh canvas instead of overwriting them.
      if (currentBlockData.isNeedSaving()) {
        AllAction.NEW_FILE.run();
      } else {
        List<BlockFigure> blfg = currentBlockData.getSystem().getBlockFigureList();
        List<BlockLinkFigure> linkfg = currentBlockData.getSystem().getLinkFigureList();
        // A saved diagram with both blocks and links also gets a new canvas. An empty diagram, or
        // one with blocks but no links, is reused and overwritten by the load.
        if (!blfg.isEmpty() && !linkfg.isEmpty()) {
          AllAction.NEW_FILE.run();
        }
      }

      // Read again because NEW_FILE may have made another canvas active.
      JamoxData blockData = Jamox.getInstance().getUI().getActiveJamoxData();

      // Records an undo memento before the load replaces the content.
      blockData.addUndoMemento(true);
      // Repainting is suspended during the load and resumed only after the ADD event has gone to
      // the listeners.
      Jamox.getInstance().getUI().getActiveBlockDiagramCanvas().setNeedRepainting(false);
      blockData.setFile(fileName);

      ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
      // fork is false, so the load runs in the calling UI thread, and cancelable is false, so the
      // user cannot stop it. The dialog calls run(IProgressMonitor) on this object.
      dialog.run(false, false, this);

      Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));

      Jamox.getInstance().getUI().getActiveBlockDiagramCanvas().setNeedRepainting(true);

      blockData.setNeedRepaint(false);

    } catch (InvocationTargetException e) {
      // Unwraps the exception thrown inside run so the user sees the real cause.
      MsgUtil.showException(e.getTargetException());
    } catch (InterruptedException e) {
      MsgUtil.showException(e);
    } catch (Exception e) {
      MsgUtil.showException(e);
    } finally {
      shell.dispose();
    }
  }

  /**
   * プリファレンスの設定．
   * 
   * @param pageId 選択するプリファレンスページのID
   */
  @Override
  public void openPreference(String pageId) {
    PreferenceDialog pref = new PreferenceViewer().getDialog();
    // The page id picks which preference page is shown when the dialog opens.
    pref.setSelectedNode(pageId);
    pref.open();
  }

}

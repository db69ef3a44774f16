/*
 * Lets the user pick a Simulink file and prepares the active block diagram to receive it. The
 * chosen folder becomes the next starting directory, and a fresh diagram replaces the current one
 * if that one has unsaved edits or any blocks or links. The resulting active diagram gets an undo
 * point and the file. This object then runs as the progress runnable, after which an ADD event
 * goes to listeners and repainting resumes, and any exception is shown to the user.
 */
package org.obvotec.jamox.action.imports;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.util.FileUtil;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * simulinkファイルからインポートを行うアクションです．
 */
public class SimulinkImportAction extends AbstractAction implements IRunnableWithProgress {

    /**
     * インスタンスを構築します．
     * @param title タイトル
     * @param imageFile アイコンファイル
     */
    public SimulinkImportAction(String title, String imageFile) {
        super(title, imageFile);
        setToolTipText(Messages.getString("FileImportAction.1")); //$NON-NLS-1$
    }

    @Override
    protected void execute() {
        // Owns the file and progress dialogs; it is disposed in the finally blocks on every way
        // out.
        Shell shell = new Shell();
        try {
            FileDialog openDialog = new FileDialog(shell, SWT.OPEN);
            openDialog.setFilterExtensions(FileUtil.SIMULINK_EXTENTIONS);
            openDialog.setFilterPath(JamoxPreferences.getSimulinkFileLocation());
            String openFile = openDialog.open();
            // A null path means the user cancelled the dialog, so the diagram and the preferences
            // stay as they were.
            if (openFile == null) {
                return;
            }

            // 設定の保存
            JamoxPreferences.setSimulinkFileLocation(new File(openFile).getParent());
            // The Simulink folder preference is already updated at this point, even when the
            // action stops just below.
            JamoxData currentBlockData = Jamox.getInstance().getUI().getActiveJamoxData();
            
            // ブロック線図の取り込み
            if(currentBlockData == null){ //ブロック線図ファイルが一つも開かれていない場合
            	// There is no open diagram to import into, so the action ends.
            	return;
            }
            // A new diagram is opened when the current one has unsaved edits or is not empty, so
            // only an untouched, empty diagram is reused as the target.
            try {
            	//ソースが変更された場合
                if (currentBlockData.isNeedSaving()) { 
                    AllAction.NEW_FILE.run();
                } 
                //ソースが変更されていない
                //しかし既存の系が空でない場合
                else if (!currentBlockData.getSystem().getBlockFigureList().isEmpty()
                        || !currentBlockData.getSystem().getLinkFigureList().isEmpty()) {
                    AllAction.NEW_FILE.run();
                }
                // Re-read because NEW_FILE may have switched the active diagram.
                JamoxData blockData = Jamox.getInstance().getUI().getActiveJamoxData();
                // ブロック線図モデルの取り込み
                blockData.addUndoMemento(true);
                // Repainting is suspended until the ADD notification below, and re-enabled only if
                // no step in between throws.
                Jamox.getInstance().getUI().getActiveBlockDiagramCanvas().setNeedRepainting(false);

                // The chosen Simulink file is attached to the diagram being filled.
                blockData.setFile(new File(openFile));

                // 実際のインポート処理
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
                // ProgressMonitorDialog.run with fork false runs this object's
                // run(IProgressMonitor) in the UI thread, and cancelable false gives the dialog no
                // cancel button.
                dialog.run(false, false, this);

                // ブロック線図ビューの関する処理
                Jamox.getInstance().getUI().getActiveSystemData().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.ADD, this));

                Jamox.getInstance().getUI().getActiveBlockDiagramCanvas().setNeedRepainting(true);

                blockData.setNeedRepaint(false);
            } catch (InvocationTargetException e) {
                // The wrapped exception from the runnable is unwrapped so its actual cause is
                // shown.
                MsgUtil.showException(e.getTargetException());
            } catch (InterruptedException e) {
                MsgUtil.showException(e);
            } catch (Exception e) {
                MsgUtil.showException(e);
            } finally {
                shell.dispose();
            }
        } catch (Exception e) {
            MsgUtil.showException(e);
        } finally {
            shell.dispose();
        }
    }

    @Override
    public void run(IProgressMonitor monitor) {
        // 何もしない
    }
}

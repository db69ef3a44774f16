/*
 * Runs a simulation in a forked, cancelable progress dialog. The helper is prepared on the calling
 * thread and then started with the dialog's monitor. Failures are shown to the user in a message,
 * and a repaint is requested afterwards whether the run succeeded, failed or was interrupted.
 */
package org.obvotec.jamox.action.simulation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.nfc.SolverException;

/**
 * シミュレーションを実行するアクション。
 * <p>
 * 進捗ダイアログの中でシミュレーションを実行し、ダイアログから中止できます。
 * </p>
 */
public class SimulationRunAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     * @param imageFile アイコンとする画像ファイル名
     */
    public SimulationRunAction(String title, String imageFile) {
        super(title, imageFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final SimulationRunHelper helper = new SimulationRunHelper();
        try {
            // A RuntimeException from preparation skips the dialog and is shown by the last catch.
            helper.prepareSimulation();
            new ProgressMonitorDialog(getMainShell()).run(true, true, monitor -> {
                try {
                    helper.start(monitor);
                } catch (IOException | SolverException e) {
                    // Checked failures are wrapped so that the dialog's run can rethrow them; the
                    // outer catch unwraps them with getTargetException.
                    throw new InvocationTargetException(e);
                }
            });
        } catch (InvocationTargetException e) {
            MsgUtil.showException(e.getTargetException());
        } catch (InterruptedException e) {
            // An InterruptedException from the dialog's run cancels the helper.
            helper.cancel();
        } catch (RuntimeException e) {
            MsgUtil.showException(e);
        }
        AllAction.SET_NEED_REPAINT.run();
    }
}

/*
 * Starts real-time code generation for the selected block in the active diagram. If the diagram
 * has no blocks, it shows a message and stops. Otherwise it builds a CodeGenerateParameter from
 * the selected block and opens RealTimeParameterDialog, where interval and output directory are
 * chosen. Any exception is shown to the user, and the temporary shell is disposed in the finally
 * block.
 */
package org.obvotec.jamox.action.realtime;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.figure.BlockFigure;

/**
 * 実時間シュミレーションコードを生成する
 * 
 *
 */
public class GenerateMatxCodeAction extends AbstractAction {

    public GenerateMatxCodeAction(String title, String imageFile) {
        super(title, imageFile);
    }

    @Override
    protected void execute() {

        final Shell shell = new Shell();
        try {

            SystemData systemData = getActiveBlockSystem();
            List<BlockFigure> blocks = getActiveBlockSystem().getBlockFigureList();
            // The emptiness check looks at all block figures in the system, not at the selection.
            if (blocks.isEmpty()) {
                MsgUtil.showMessage("ブロックが空です。");
                return;
            }

            BlockModel model = null;
            // When several blocks are selected, the last one wins. With none selected, model stays
            // null, the constructor's call on it throws, and the catch reports that.
            for (BlockFigure figure : systemData.getSelectedBlockFigureList()) {
                model = figure.getRefBlock();
            }

            CodeGenerateParameter rtparam = new CodeGenerateParameter(model);
            // rtparamを生成した後サンプリング周期やコード出力先を決めるダイアログを表示させる
            Shell localShell = new Shell();
            // The dialog is built on its own shell, separate from the one disposed below.
            new RealTimeParameterDialog(localShell, rtparam, systemData);
        } catch (Exception e) {
            MsgUtil.showException(e);
        } finally {
            shell.dispose();
        }
    }
}

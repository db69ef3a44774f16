/*
 * Asks the user for a zoom level as a percentage and applies it to the active canvas. The static
 * setScale helper is also called by FitCanvasAction, so both paths keep the main form's scale
 * editor in step with the canvas.
 */
package org.obvotec.jamox.action.gui.canvas;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.obvotec.jamox.action.AbstractAction;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.swt.ui.canvas.IBlockDiagramCanvas;

/**
 * アクティブなキャンバスの表示倍率を百分率で指定して変更するアクション。
 */
public class ChangeCanvasScaleAction extends AbstractAction {

    /**
     * コンストラクタ。
     * 
     * @param title タイトル
     */
    public ChangeCanvasScaleAction(String title) {
        super(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute() {
        final IBlockDiagramCanvas canvas = getActiveBlockDiagram();
        if (canvas == null) {
            return;
        }
        // The dialog starts with the current scale as a rounded percentage, e.g. 1.254 becomes
        // "125". The validator returns the text as an error unless it parses to a positive number,
        // and in JFace that keeps OK disabled.
        final InputDialog dialog = new InputDialog(getMainShell(), getText(), "%", //$NON-NLS-1$
                String.valueOf(Math.round(canvas.getScale() * 100)), text -> {
                    try {
                        return Float.parseFloat(text) > 0 ? null : text;
                    } catch (NumberFormatException e) {
                        return text;
                    }
                });
        if (dialog.open() != Window.OK) {
            return;
        }
        // This parse cannot fail because the validator already accepted the text. For example,
        // "150" gives a scale of 1.5.
        setScale(canvas, Float.parseFloat(dialog.getValue()) / 100f);
    }

    /**
     * キャンバスの表示倍率を設定し、倍率の表示を更新します。
     * 
     * @param canvas キャンバス
     * @param scale 倍率
     */
    static void setScale(IBlockDiagramCanvas canvas, float scale) {
        // The scale editor is refreshed right after the canvas changes, so the displayed
        // percentage matches the new scale.
        canvas.setScale(scale);
        ((SwtJamoxUI)Jamox.getInstance().getUI()).getMainForm().getScaleEditor().updateScale();
    }
}

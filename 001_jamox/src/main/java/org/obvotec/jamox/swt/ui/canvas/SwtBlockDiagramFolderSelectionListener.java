/*
 * Forwards tab selection to the selected canvas's system as a CHANGE_EDITOR event, with this
 * listener as the event source. On the classic platform, a normal selection also refreshes the
 * main form's scale editor. Both handlers first check for a selected canvas with block data and a
 * system, and stop silently if any is missing.
 */
package org.obvotec.jamox.swt.ui.canvas;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.swt.ui.MainForm;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;

/**
 * フォルダに対しての選択リスナに対しての処理をします。
 */
public class SwtBlockDiagramFolderSelectionListener implements SelectionListener {

    private IBlockDiagramFolder folder;

    /**
     * 新しく {@link SwtBlockDiagramFolderSelectionListener}を生成します。
     * 
     * @param folder 選択リスナをつけるフォルダ
     */
    public SwtBlockDiagramFolderSelectionListener(IBlockDiagramFolder folder) {
        this.folder = folder;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // Any null in the chain of canvas, block data and system means no event is sent.
        if(folder.getSelectionCanvas() == null || folder.getSelectionCanvas().getBlockData() == null || folder.getSelectionCanvas().getBlockData().getSystem() == null) {
            return;
        }
        
        folder.getSelectionCanvas().getBlockData().getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.CHANGE_EDITOR, this));
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        if(folder.getSelectionCanvas() == null || folder.getSelectionCanvas().getBlockData() == null || folder.getSelectionCanvas().getBlockData().getSystem() == null) {
            return;
        }
        
        folder.getSelectionCanvas().getBlockData().getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.CHANGE_EDITOR, this));
        // The UI is cast to SwtJamoxUI only on the classic platform, where the main form supplies
        // the scale editor.
        if(Jamox.getInstance().getEnvironment().getPlatform() == PlatformType.CLASSIC) {
            MainForm mainForm = ((SwtJamoxUI)Jamox.getInstance().getUI()).getMainForm();
        	final ScaleEditor scaleEditor = mainForm.getScaleEditor();
            scaleEditor.updateScale();
        }
    }
}

/*
 * Handles a tab's close button on the block diagram folder by cancelling the default close and
 * passing that tab's canvas to the close-canvas operation.
 */
package org.obvotec.jamox.swt.ui.canvas;

import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.obvotec.jamox.action.operation.Operations;

/**
 * ブロック線図フォルダのタブを閉じる操作を処理するリスナです。
 * <p>タブの破棄は保存確認の後に {@link SwtBlockDiagramFolder#closeCanvas(IBlockDiagramCanvas)} が行います。
 */
public class SwtBlockDiagramFolderListener extends CTabFolder2Adapter {

    @Override
    public void close(CTabFolderEvent e) {
        // Vetoes the automatic close; the tab is removed only if the close operation goes ahead
        // after its save check.
        e.doit = false;
        // Each tab stores its canvas as item data.
        final IBlockDiagramCanvas canvas = (IBlockDiagramCanvas)((CTabItem)e.item).getData();
        Operations.CLOSE_CANVAS.closeCanvas(canvas);
    }
}

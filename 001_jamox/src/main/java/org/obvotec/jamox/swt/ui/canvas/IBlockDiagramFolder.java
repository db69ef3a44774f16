package org.obvotec.jamox.swt.ui.canvas;

import org.obvotec.jamox.core.model.SystemData;

/**
 * ブロック線図キャンバスをタブとして保持するフォルダのインタフェースです。
 */
public interface IBlockDiagramFolder {

    /**
     * 新しい空のブロック線図キャンバスを追加し、選択します。
     */
    void addNewDiagramCanvas();

    /**
     * サブシステムを表示するキャンバスを追加します。既に表示されていればそれを選択します。
     * 
     * @param system サブシステム
     */
    void addNewSubsystemDiagramCanvas(SystemData system);

    /**
     * 選択されているキャンバスを返します。
     * 
     * @return 選択されているキャンバス (タブがなければnull)
     */
    IBlockDiagramCanvas getSelectionCanvas();

    /**
     * 指定されたキャンバスを閉じます。
     * 
     * @param canvas キャンバス
     */
    void closeCanvas(IBlockDiagramCanvas canvas);

    /**
     * すべてのキャンバスのエクスポータを閉じます。
     */
    void closeExporters();
}

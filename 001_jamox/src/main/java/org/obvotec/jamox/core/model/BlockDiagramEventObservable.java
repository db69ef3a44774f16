package org.obvotec.jamox.core.model;

import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.IEvent;

/**
 * JamoxCanvasFigureに対するイベントを通知するインターフェースです。<br>
 */
public interface BlockDiagramEventObservable {

    /**
     * イベントリスナを追加します。<br>
     * 
     * @param listener イベントリスナ
     */
    public void addBlockDiagramEventListener(BlockDiagramEventListener listener);

    /**
     * イベントリスナを除外します。<br>
     * 
     * @param listener イベントリスナ
     * @return 除外に成功したイベントリスナ
     */
    public BlockDiagramEventListener removeBlockDiagramEventListener(BlockDiagramEventListener listener);

    /**
     * 変更が起こったことをリスナーに通知します。
     * 
     * @param event 図形に発生したイベント
     */
    public void notifyBlockDiagramListeners(IEvent event);

    /**
     * このJamoxCanvasFigureの説明を返します。
     * 
     * @return 説明（なければ、empty文字列）
     */

    public String getDescription();
}

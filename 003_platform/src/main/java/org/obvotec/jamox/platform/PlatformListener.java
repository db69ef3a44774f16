package org.obvotec.jamox.platform;

/**
 * Platformからの状態遷移を通知を受け取るクラス。
 * 
 */
public interface PlatformListener {

    /**
     * 状態の遷移を検出する。
     * @param evt Platformからの状態遷移のイベント
     */
    void platformPhaseChanged(PlatformEvent evt);
}

package org.obvotec.jamox.platform;

/**
 * Platformの状態遷移などをリスナに通知する際に用いる通知オブジェクトクラス。
 * 
 */
public final class PlatformEvent {

    private long time;

    private Phase currentPhase;

    /**
     * {@link PlatformEvent}のインスタンスを生成します。
     * @param time 時間
     * @param currentPhase 現在の状態
     */
    public PlatformEvent(final long time, final Phase currentPhase) {
	// Only the phase is validated; the time is stored as given.
	if(currentPhase == null)
	    throw new NullPointerException();
	this.time = time;
	this.currentPhase = currentPhase;
    }

    /**
     * 現在の状態を取得します。
     * @return 現在の状態
     */
    public Phase getCurrentPhase() {
	return this.currentPhase;
    }

    /**
     * 時間を取得します。
     * @return 時間
     */
    public long getTime() {
	return this.time;
    }
}

package org.obvotec.jamox.core.recorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 記録されたマウスイベント・キーイベントの列です。各イベントは記録開始からの経過時間 (ミリ秒) を持ちます。
 */
public class Macro implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * events and times are parallel lists, where index i of one matches index i of the other.
	 * add() keeps them in step under the lock.
	 */
	private final List<Serializable> events = new ArrayList<Serializable>();

	private final List<Long> times = new ArrayList<Long>();

	/**
	 * イベントを追加します。
	 * @param event マウスイベントまたはキーイベント
	 * @param time 記録開始からの経過時間 (ミリ秒)
	 */
	synchronized void add(Serializable event, long time) {
		this.events.add(event);
		this.times.add(Long.valueOf(time));
	}

	/**
	 * 記録されたイベントの数を返します。
	 * @return イベントの数
	 */
	synchronized int size() {
		return this.events.size();
	}

	/**
	 * i番目のイベントを返します。
	 * @param i 番号
	 * @return イベント
	 */
	synchronized Serializable getEvent(int i) {
		return this.events.get(i);
	}

	/**
	 * i番目のイベントの記録開始からの経過時間を返します。
	 * @param i 番号
	 * @return 経過時間 (ミリ秒)
	 */
	synchronized long getTime(int i) {
		return this.times.get(i).longValue();
	}
}

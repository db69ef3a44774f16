/*
 * Fans out key press, release and typed events to the registered listeners in the order they were
 * added.
 */
package org.obvotec.jamox.core.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 受け取ったキーイベントを登録されたすべてのリスナーに伝えます。
 */
public class KeyEventBroadCaster implements KeyListener {

	private final List<KeyListener> listeners = new ArrayList<KeyListener>();

	/**
	 * リスナーを登録します。
	 * @param listener リスナー
	 */
	public void addListener(KeyListener listener) {
		// Duplicates are kept, so a listener added twice receives each event twice.
		this.listeners.add(listener);
	}

	/**
	 * リスナーを削除します。
	 * @param listener リスナー
	 */
	public void removeListener(KeyListener listener) {
		// Removes only the first matching entry; an absent listener is ignored.
		this.listeners.remove(listener);
	}

	/*
	 * イベント処理中にリスナーが追加・削除されるため、複製に対して配信します。
	 */
	private List<KeyListener> copy() {
		// A listener removed during dispatch still receives the current event, and one added
		// during dispatch receives only later events.
		return new ArrayList<KeyListener>(this.listeners);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		for (KeyListener l : copy()) {
			l.keyPressed(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		for (KeyListener l : copy()) {
			l.keyReleased(e);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		for (KeyListener l : copy()) {
			l.keyTyped(e);
		}
	}
}

/*
 * Fans out each mouse event to the registered listeners in the order they were added. There is one
 * method per event kind, and each method delivers to a snapshot of the list.
 */
package org.obvotec.jamox.core.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 受け取ったマウスイベントを登録されたすべてのリスナーに伝えます。
 */
public class MouseEventBroadCaster implements MouseListener {

	private final List<MouseListener> listeners = new ArrayList<MouseListener>();

	/**
	 * リスナーを登録します。
	 * @param listener リスナー
	 */
	public void addListener(MouseListener listener) {
		// Duplicates are kept, so a listener added twice is called twice for every event.
		this.listeners.add(listener);
	}

	/**
	 * リスナーを削除します。
	 * @param listener リスナー
	 */
	public void removeListener(MouseListener listener) {
		// Removes only the first matching entry; removing an unregistered listener changes
		// nothing.
		this.listeners.remove(listener);
	}

	/*
	 * イベント処理中にリスナーが追加・削除されるため、複製に対して配信します。
	 */
	private List<MouseListener> copy() {
		// Because delivery uses this copy, a listener removed mid-dispatch still gets the current
		// event, and one added mid-dispatch waits for the next event.
		return new ArrayList<MouseListener>(this.listeners);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mouseReleased(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mouseClicked(e);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mouseMoved(e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mouseDragged(e);
		}
	}

	@Override
	public void mouseHovered(MouseEvent e) {
		for (MouseListener l : copy()) {
			l.mouseHovered(e);
		}
	}
}

package org.obvotec.jamox.core.event;

/**
 * プラットフォームに依存しないマウスイベントを受け取るリスナーです。
 */
public interface MouseListener {

	/**
	 * ボタンが押されたときに呼ばれます。
	 * @param e イベント
	 */
	void mousePressed(MouseEvent e);

	/**
	 * ボタンが離されたときに呼ばれます。
	 * @param e イベント
	 */
	void mouseReleased(MouseEvent e);

	/**
	 * クリックされたときに呼ばれます。
	 * @param e イベント
	 */
	void mouseClicked(MouseEvent e);

	/**
	 * マウスが移動したときに呼ばれます。
	 * @param e イベント
	 */
	void mouseMoved(MouseEvent e);

	/**
	 * ドラッグされたときに呼ばれます。
	 * @param e イベント
	 */
	void mouseDragged(MouseEvent e);

	/**
	 * マウスが静止したときに呼ばれます。
	 * @param e イベント
	 */
	void mouseHovered(MouseEvent e);
}

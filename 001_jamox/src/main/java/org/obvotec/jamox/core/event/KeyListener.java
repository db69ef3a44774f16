package org.obvotec.jamox.core.event;

/**
 * プラットフォームに依存しないキーイベントを受け取るリスナーです。
 */
public interface KeyListener {

	/**
	 * キーが押されたときに呼ばれます。
	 * @param e イベント
	 */
	void keyPressed(KeyEvent e);

	/**
	 * キーが離されたときに呼ばれます。
	 * @param e イベント
	 */
	void keyReleased(KeyEvent e);

	/**
	 * 文字が入力されたときに呼ばれます。
	 * @param e イベント
	 */
	void keyTyped(KeyEvent e);
}

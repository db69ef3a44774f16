package org.obvotec.jamox.core.event;

import java.io.Serializable;

/**
 * プラットフォームに依存しないキーイベントです。
 * 種類は 1:押下, 2:解放, 3:入力 です。
 */
public class KeyEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int type;

	/**
	 * The time is stored as int milliseconds, so it is a relative counter that wraps after about
	 * 24.8 days.
	 */
	private final int time;

	/**
	 * A bitmask of Modifiers.ALT, SHIFT and CTRL, e.g. 6 means Ctrl and Shift.
	 */
	private final int modifiers;

	private final int keyCode;

	/**
	 * Typed events (type 3) carry the character and have keyCode 0.
	 */
	private final char character;

	/**
	 * キーイベントを生成します。
	 * @param type イベントの種類
	 * @param time 発生時刻 (ミリ秒)
	 * @param modifiers 修飾キーのビットマスク ({@link Modifiers})
	 * @param keyCode キーコード (入力イベントでは0)
	 * @param character 入力された文字
	 */
	public KeyEvent(int type, int time, int modifiers, int keyCode, char character) {
		this.type = type;
		this.time = time;
		this.modifiers = modifiers;
		this.keyCode = keyCode;
		this.character = character;
	}

	/**
	 * イベントの種類を返します。
	 * @return 種類
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 発生時刻を返します。
	 * @return 発生時刻 (ミリ秒)
	 */
	public int getTime() {
		return this.time;
	}

	/**
	 * 修飾キーのビットマスクを返します。
	 * @return ビットマスク
	 */
	public int getModifiers() {
		return this.modifiers;
	}

	/**
	 * キーコードを返します。
	 * @return キーコード
	 */
	public int getKeyCode() {
		return this.keyCode;
	}

	/**
	 * 入力された文字を返します。
	 * @return 文字
	 */
	public char getCharacter() {
		return this.character;
	}
}

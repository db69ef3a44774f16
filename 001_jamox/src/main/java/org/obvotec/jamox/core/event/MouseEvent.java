package org.obvotec.jamox.core.event;

import java.io.Serializable;

import org.obvotec.jamox.graphics.Point;

/**
 * プラットフォームに依存しないマウスイベントです。
 * 種類は 0:押下, 1:解放, 2:移動, 3:ドラッグ, 4:クリック, 5:ホバー です。
 */
public class MouseEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int x;

	private final int y;

	private final int count;

	private final int button;

	/**
	 * The time is stored as int milliseconds, so it wraps after about 24.8 days.
	 */
	private final int time;

	private final int type;

	/**
	 * Only CTRL and SHIFT have accessors below; the ALT bit is stored but has no getter.
	 */
	private final int modifiers;

	/**
	 * マウスイベントを生成します。
	 * @param x X座標
	 * @param y Y座標
	 * @param count クリック回数
	 * @param button ボタン番号 (1:左, 3:右)
	 * @param time 発生時刻 (ミリ秒)
	 * @param type イベントの種類
	 * @param modifiers 修飾キーのビットマスク ({@link Modifiers})
	 */
	public MouseEvent(int x, int y, int count, int button, int time, int type, int modifiers) {
		this.x = x;
		this.y = y;
		this.count = count;
		this.button = button;
		this.time = time;
		this.type = type;
		this.modifiers = modifiers;
	}

	/**
	 * マウスの位置を返します。
	 * @return 位置
	 */
	public Point getPoint() {
		// A new Point is built on each call from the stored ints, so changing it does not alter
		// the event.
		return new Point(this.x, this.y);
	}

	/**
	 * X座標を返します。
	 * @return X座標
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * Y座標を返します。
	 * @return Y座標
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * クリック回数を返します。
	 * @return クリック回数
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * ボタン番号を返します。
	 * @return ボタン番号
	 */
	public int getButton() {
		return this.button;
	}

	/**
	 * 発生時刻を返します。
	 * @return 発生時刻 (ミリ秒)
	 */
	public int getTime() {
		return this.time;
	}

	/**
	 * イベントの種類を返します。
	 * @return 種類
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Ctrlキーが押されているかどうかを返します。
	 * @return 押されていればtrue
	 */
	public boolean isControlPressed() {
		return (this.modifiers & Modifiers.CTRL) != 0;
	}

	/**
	 * Shiftキーが押されているかどうかを返します。
	 * @return 押されていればtrue
	 */
	public boolean isShiftPressed() {
		return (this.modifiers & Modifiers.SHIFT) != 0;
	}
}

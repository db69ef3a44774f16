package org.obvotec.jamox.core.ui.model;

/**
 * ブロック線図上に表示するツールチップを表します。座標はモデル座標です。
 */
public final class ToolTip {

	/**
	 * Null means hidden. BlockDiagramRenderer draws the tip only when this is non-null, and the
	 * position is kept while hidden.
	 */
	private String text;

	private int x;

	private int y;

	/**
	 * 表示する文字列を返します。
	 * @return 文字列 (非表示の場合はnull)
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * 表示する文字列を設定します。
	 * @param text 文字列 (nullならば非表示)
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 表示位置のX座標を返します。
	 * @return X座標
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * 表示位置のX座標を設定します。
	 * @param x X座標
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * 表示位置のY座標を返します。
	 * @return Y座標
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * 表示位置のY座標を設定します。
	 * @param y Y座標
	 */
	public void setY(int y) {
		this.y = y;
	}
}

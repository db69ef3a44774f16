package org.obvotec.jamox.graphics;

import java.io.Serializable;

/**
 * 左上の座標と幅・高さで表される可変の矩形です。
 */
public class Rectangle implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/** 左上のX座標 */
	public int x;

	/** 左上のY座標 */
	public int y;

	/** 幅 */
	public int width;

	/** 高さ */
	public int height;

	/**
	 * 位置と大きさを指定して{@link Rectangle}を生成します。
	 * @param x 左上のX座標
	 * @param y 左上のY座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * 指定された点がこの矩形に含まれるかどうかを返します。右端と下端は含みません。
	 * @param px X座標
	 * @param py Y座標
	 * @return 含まれるならばtrue
	 */
	public boolean contains(int px, int py) {
		// Half-open bounds: (0, 0, 10, 10) contains (9, 9) but not (10, 0).
		return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
	}

	/**
	 * 指定された矩形とこの矩形の内部が重なるかどうかを返します。
	 * @param r 矩形
	 * @return 重なるならばtrue
	 */
	public boolean intersects(Rectangle r) {
		// Rectangles that only share an edge do not intersect; (0, 0, 10, 10) and (10, 0, 5, 5)
		// give false.
		return r.x < this.x + this.width && this.x < r.x + r.width && r.y < this.y + this.height && this.y < r.y + r.height;
	}

	/**
	 * この矩形と指定された矩形の両方を含む最小の矩形を新しく生成して返します。
	 * @param r 矩形
	 * @return 両方を含む矩形
	 */
	public Rectangle union(Rectangle r) {
		int left = Math.min(this.x, r.x);
		int top = Math.min(this.y, r.y);
		int right = Math.max(this.x + this.width, r.x + r.width);
		int bottom = Math.max(this.y + this.height, r.y + r.height);
		// (0, 0, 2, 2) united with (5, 5, 1, 1) gives (0, 0, 6, 6); neither input is changed.
		return new Rectangle(left, top, right - left, bottom - top);
	}

	@Override
	public Rectangle clone() {
		return new Rectangle(this.x, this.y, this.width, this.height);
	}
}

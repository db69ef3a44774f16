package org.obvotec.jamox.graphics;

import java.io.Serializable;

/**
 * 2次元の整数座標を表す可変の値クラスです。
 */
public class Point implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/** X座標 */
	public int x;

	/** Y座標 */
	public int y;

	/**
	 * 座標を指定して{@link Point}を生成します。
	 * @param x X座標
	 * @param y Y座標
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * この座標の複製を返します。
	 * @return 複製
	 */
	@Override
	public Point clone() {
		// Builds a new Point instead of calling super.clone, so no CloneNotSupportedException has
		// to be handled.
		return new Point(this.x, this.y);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Point)) {
			return false;
		}
		Point p = (Point)obj;
		return this.x == p.x && this.y == p.y;
	}

	@Override
	public int hashCode() {
		// Equal points always hash equally; (1, 2) gives 31 * 1 + 2 = 33.
		return 31 * this.x + this.y;
	}
}

package org.obvotec.jamox.figure;

import org.obvotec.jamox.graphics.Drawable;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * サイズを変更する際にドラッグする位置を表すクラスです。
 * <p>
 * 具体的な場所を{@link Location}で定義し、矩形なら 8点のうちいずれかの座標を示します。
 * </p>
 */
public final class ResizePoint implements Drawable {

	/**
	 * サイズ変更位置を表します。
	 */
	public enum Location {

		/** 左上の頂点 */
		TOP_LEFT,
		/** 右上の頂点 */
		TOP_RIGHT,
		/** 上の辺の中央 */
		TOP_MIDDLE,
		/** 左の辺の中央 */
		MIDDLE_LEFT,
		/** 右の辺の中央 */
		MIDDLE_RIGHT,
		/** 左下の頂点 */
		BOTTOM_LEFT,
		/** 右下の頂点 */
		BOTTOM_RIGHT,
		/** 下の辺の中央 */
		BOTTOM_MIDDLE,
	}

	/**
	 * x and y stay 0 until setPoint is called.
	 */
	private int x;
	private int y;
	private int radius;
	private Location location;

	/**
	 * {@link Location}を指定して構築します。
	 * @param location サイズ変更位置
	 */
	public ResizePoint(Location location) {
		assert location != null;
		// With radius 2 and the strict < in contains, only the 3 by 3 pixels around the point hit.
		// An offset of 2 on one axis misses.
		this.radius = 2;
		this.location = location;
	}

	/**
	 * サイズ変更位置を取得します。
	 * @return サイズ変更位置
	 */
	public Location getLocation() {
		return this.location;
	}

	/**
	 * サイズ変更位置を示す座標を設定します。
	 * @param x X値
	 * @param y Y値
	 */
	public void setPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 記憶してあるX値を返します。
	 * @return X値
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * 記憶してあるY値を返します。
	 * @return Y値
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * 半径を返します。
	 * @return 半径
	 */
	public int getRadius() {
		return this.radius;
	}

	/**
	 * このResizePointが点(x, y)を含むかを返します。
	 * @param x X値
	 * @param y Y値
	 * @return ResizePoint領域に(x,y)が含まれている場合はtrueそうでない場合はfalse
	 */
	public boolean contains(int x, int y) {
		int rx = this.x - x;
		int ry = this.y - y;
		return rx * rx + ry * ry < radius * radius;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(GraphicsAdapter g) {
		// The outline is 2*radius wide, one pixel beyond the hit area on each side.
		g.drawOval(this.x - this.radius, this.y - this.radius, radius * 2, radius * 2);

	}
}

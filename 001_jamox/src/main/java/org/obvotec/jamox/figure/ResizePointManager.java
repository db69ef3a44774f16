/*
 * Holds the eight resize handles of a rectangle, places them from its top-left corner and size,
 * finds the handle under a point and draws them all. Call updateResizePoints before hit-testing or
 * drawing, since every handle starts at (0, 0).
 */
package org.obvotec.jamox.figure;

import org.obvotec.jamox.graphics.Drawable;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * {@link ResizePoint}を一括管理するクラスです。
 */
public class ResizePointManager implements Drawable {

	private ResizePoint[] points;

	/**
	 * コンストラクタ。
	 */
	public ResizePointManager() {
		// This array order must match the indexes used in updateResizePoints; reordering it would
		// put handles at the wrong places.
		this.points = new ResizePoint[] { new ResizePoint(ResizePoint.Location.TOP_LEFT), new ResizePoint(ResizePoint.Location.TOP_MIDDLE), new ResizePoint(ResizePoint.Location.TOP_RIGHT), new ResizePoint(ResizePoint.Location.MIDDLE_LEFT), new ResizePoint(ResizePoint.Location.MIDDLE_RIGHT), new ResizePoint(ResizePoint.Location.BOTTOM_LEFT),
				new ResizePoint(ResizePoint.Location.BOTTOM_MIDDLE), new ResizePoint(ResizePoint.Location.BOTTOM_RIGHT) };
	}

	/**
	 * 指定した座標に該当するResizePoint要素があればその値を、なければnullを返します。
	 * @param x X値
	 * @param y Y値
	 * @return 該当するResizePoint要素。該当するものがなければnull
	 */
	public ResizePoint getResizePointAt(int x, int y) {
		// Handles are checked in array order and the first whose circle holds the point wins, so
		// overlapping handles on a tiny rectangle resolve toward TOP_LEFT.
		for (ResizePoint p : this.points) {
			if (p.contains(x, y)) return p;
		}
		return null;
	}

	/**
	 * ResizePointが記憶しているX値,Y値をセットします。
	 * @param x ResizePointのX値
	 * @param y ResizePointのY値
	 * @param width ResizePointのX幅
	 * @param height ResizePointのY幅
	 */
	public void updateResizePoints(int x, int y, int width, int height) {
		int left = x;
		int top = y;
		int right = left + width;
		int bottom = top + height;
		// The centers use integer division, so x=10 and width=7 give hCenter 13 and right 17.
		int hCenter = x + width / 2;
		int vCenter = y + height / 2;
		this.points[0].setPoint(left, top);
		this.points[1].setPoint(hCenter, top);
		this.points[2].setPoint(right, top);
		this.points[3].setPoint(left, vCenter);
		this.points[4].setPoint(right, vCenter);
		this.points[5].setPoint(left, bottom);
		this.points[6].setPoint(hCenter, bottom);
		this.points[7].setPoint(right, bottom);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(GraphicsAdapter g) {
		for (ResizePoint p : this.points)
			p.draw(g);
	}
}

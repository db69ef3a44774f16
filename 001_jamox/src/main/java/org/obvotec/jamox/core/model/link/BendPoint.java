/*
 * A control point on a link that holds a position, a fixed or modifiable kind and a selection
 * flag. Moves are applied as relative offsets, and both the hit box and the drawing use an 8-pixel
 * square centred on the point.
 */
package org.obvotec.jamox.core.model.link;

import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Rectangle;

/**
 * リンクの制御点です．
 */
public class BendPoint {

	/**
	 * 制御点の種類
	 */
	public enum Type {
		/** 移動できない点(始点、終点) */
		FIXED,
		/** 移動できる点 */
		MODIFIABLE
	}

	/** 制御点を表す四角形の大きさ (AbstractConnectionRouter.BAND_WIDTH と同じ) */
	private static final int SIZE = 8;

	private int x;

	private int y;

	/**
	 * New points default to movable; callers must set FIXED explicitly.
	 */
	private Type type = Type.MODIFIABLE;

	private boolean selected = false;

	/**
	 * 移動できる制御点を生成します．
	 * 
	 * @param x X座標
	 * @param y Y座標
	 */
	public BendPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	/**
	 * @param dx X方向の移動量
	 */
	public void addX(int dx) {
		this.x += dx;
	}

	/**
	 * @param dy Y方向の移動量
	 */
	public void addY(int dy) {
		this.y += dy;
	}

	public Type getType() {
		return this.type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return 制御点を中心とする当たり判定の四角形
	 */
	public Rectangle getRectangle() {
		// Centred on the point: with x=20 and y=30, the square spans 16 to 24 horizontally and 26
		// to 34 vertically.
		return new Rectangle(this.x - SIZE / 2, this.y - SIZE / 2, SIZE, SIZE);
	}

	/**
	 * 設定済みの色と線幅で制御点を描画します．
	 * 
	 * @param g グラフィックス
	 */
	public void drawBendPoint(GraphicsAdapter g) {
		Rectangle r = getRectangle();
		// Filled first and then outlined, so the outline stays visible over the fill.
		g.fillRectangle(r);
		g.drawRectangle(r);
	}
}

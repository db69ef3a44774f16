package org.obvotec.jamox.figure;

import org.obvotec.jamox.graphics.Point;

/**
 * 図形に対する静的関数を提供します。
 * <p>
 * ①一部の関数はサイズが決められている図形にのみ適用できることに注意すること。
 * ②プロトタイプは中心を基準に位置を表すものにしておこう。
 * </p>
 */
public final class Figures {

	/**
	 * インスタンス生成はさせない。
	 */
	private Figures() {
	}

	/**
	 * 右側中央の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 右側中央の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getMiddleRight(E figure) {
		// All helpers here treat the figure's position as its center, so each edge or corner is
		// the center plus or minus half the width or height.
		return new Point(getRightX(figure), figure.getCenterY());
	}

	/**
	 * 左側中央の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 左側中央の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getMiddleLeft(E figure) {
		return new Point(getLeftX(figure), figure.getCenterY());
	}

	/**
	 * 右上の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 右上の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getTopRight(E figure) {
		return new Point(getRightX(figure), getTopY(figure));
	}

	/**
	 * 左上の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 左上の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getTopLeft(E figure) {
		return new Point(getLeftX(figure), getTopY(figure));
	}

	/**
	 * 上側中央の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 上側中央の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getTopMiddle(E figure) {
		return new Point(figure.getCenterX(), getTopY(figure));
	}

	/**
	 * 右下の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 右下の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getBottomRight(E figure) {
		return new Point(getRightX(figure), getBottomY(figure));
	}

	/**
	 * 左下の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 左下の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getBottomLeft(E figure) {
		return new Point(getLeftX(figure), getBottomY(figure));
	}

	/**
	 * 下側中央の座標を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 下側中央の座標
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> Point getBottomMiddle(E figure) {
		return new Point(figure.getCenterX(), getBottomY(figure));
	}

	/**
	 * 図形の下端のY値を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 下端のY値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> int getBottomY(E figure) {
		// Half the height uses integer division, so odd heights lose a pixel: center 10 and height
		// 5 give bottom 12 and top 8, a span of 4 rather than 5.
		return figure.getCenterY() + figure.getHeight() / 2;
	}

	/**
	 * 図形の下端位置を指定したY値に設定する。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @param y Y値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> void setBottomY(E figure, int y) {
		// Only the center moves and the size is unchanged. With height 5, setBottomY(figure, 12)
		// sets the center to 10, which getBottomY reads back as 12.
		figure.setCenterY(y - figure.getHeight() / 2);
	}

	/**
	 * 図形の上端のY値を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 上端のY値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> int getTopY(E figure) {
		return figure.getCenterY() - figure.getHeight() / 2;
	}

	/**
	 * 図形の上端位置を指定したY値に設定する。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @param y Y値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> void setTopY(E figure, int y) {
		figure.setCenterY(y + figure.getHeight() / 2);
	}

	/**
	 * 図形の右端のX値を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 右端のX値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> int getRightX(E figure) {
		return figure.getCenterX() + figure.getWidth() / 2;
	}

	/**
	 * 図形の右端位置を指定したX値に設定する。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @param x X値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> void setRightX(E figure, int x) {
		figure.setCenterX(x - figure.getWidth() / 2);
	}

	/**
	 * 図形の左端のX値を取得します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @return 左端のX値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> int getLeftX(E figure) {
		return figure.getCenterX() - figure.getWidth() / 2;
	}

	/**
	 * 図形の左端位置を指定したX値に設定する。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @param x X値
	 * @see Movable
	 * @see Resizable
	 */
	public static <E extends Movable & Resizable> void setLeftX(E figure, int x) {
		figure.setCenterX(x + figure.getWidth() / 2);
	}

	/**
	 * 図形を移動します。
	 * @param <E> 移動可能でかつサイズが決まっている必要がある
	 * @param figure 図形
	 * @param dx X値の移動量
	 * @param dy Y値の移動量
	 */
	public static <E extends Movable & Resizable> void move(E figure, int dx, int dy) {
		// A zero delta skips the setter, so a purely horizontal move never calls setCenterY.
		if (dx != 0) {
			figure.setCenterX(figure.getCenterX() + dx);
		}
		if (dy != 0) {
			figure.setCenterY(figure.getCenterY() + dy);
		}
	}

	/**
	 * 角度を0から360の間に収めます。
	 * @param angle 角度
	 * @return 角度
	 */
	public static int fixAngle(int angle) {
		// Java's % keeps the sign of the left operand, hence the added 360 and the second %: -90
		// gives 270, 450 gives 90, 360 gives 0. The result is always 0 to 359, and reducing first
		// keeps the sum from overflowing.
		return (angle % 360 + 360) % 360;
	}

	/**
	 * 図形の度数での角度をラジアン形式での角度に変換して返します。
	 * @param rotatableFigure 回転可能な図形
	 * @return ラジアン形式での角度
	 */
	public static double getAngleInRadian(Rotatable rotatableFigure) {
		// Example: 90 degrees gives π/2.
		return (double)rotatableFigure.getAngle() / (double)180 * Math.PI;
	}

	/**
	 * ラジアン形式での角度を度数での角度に変換して図形に設定します。
	 * @param rotatableFigure 回転可能な図形
	 * @param radian ラジアン形式での角度
	 */
	public static void setAngleInRadian(Rotatable rotatableFigure, double radian) {
		// The cast truncates toward zero and the result is not wrapped into 0..359, so 3π gives
		// 540.
		rotatableFigure.setAngle((int)(radian / Math.PI * (double)180));
	}
}

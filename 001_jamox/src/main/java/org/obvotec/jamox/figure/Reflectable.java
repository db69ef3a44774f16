package org.obvotec.jamox.figure;

/**
 * 他の座標系に対して反転が可能なことを表します。
 */
public interface Reflectable {

	/**
	 * 水平方向の反転をするかを調べる。
	 * @return 水平方向の反転をするなら true
	 */
	public boolean isHorizontalReflect();

	/**
	 * 水平方向の反転をするかを設定する。
	 * @param hReflect 水平方向の反転をするなら true
	 */
	public void setHorizontalReflect(boolean hReflect);

	/**
	 * 垂直方向の反転をするかを調べる。
	 * @return 垂直方向の反転をするなら true
	 */
	public boolean isVerticalReflect();

	/**
	 * 垂直方向の反転をするかを設定する。
	 * @param vReflect 垂直方向の反転をするなら true
	 */
	public void setVerticalReflect(boolean vReflect);
}

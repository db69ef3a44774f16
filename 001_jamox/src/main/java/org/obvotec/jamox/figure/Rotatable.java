package org.obvotec.jamox.figure;

/**
 * 回転可能なことを表します。
 */
public interface Rotatable {

	/**
	 * 角度を度数にセットします。
	 * @param degree 角度(度数)
	 */
	public void setAngle(int degree);

	/**
	 * 角度をラジアンにセットします。
	 * @param radian 角度(ラジアン)
	 */
	public void setAngleInRadian(double radian);

	/**
	 * 角度を度数にして返します。
	 * @return 角度(度数)
	 */
	public int getAngle();

	/**
	 * 角度をラジアンにして返します。
	 * @return 角度(ラジアン)
	 */
	public double getAngleInRadian();
}

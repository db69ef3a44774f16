package org.obvotec.jamox.figure;

/**
 * 移動可能なことを表します。
 * <p>
 *  中心の移動(絶対座標)で管理する。
 * </p>
 * @see GraphicsAdapter
 */
public interface Movable {

	/**
	 * X値を取得します。
	 * @return X値
	 */
	public int getCenterX();

	/**
	 * Y値を取得します。
	 * @return Y値
	 */
	public int getCenterY();

	/**
	 * X値を設定します。
	 * @param centerX X値
	 */
	public void setCenterX(int centerX);

	/**
	 * Y値を設定します。
	 * @param centerY Y値
	 */
	public void setCenterY(int centerY);

}

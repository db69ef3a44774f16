package org.obvotec.jamox.swt.ui.graph;

/**
 * JPIT2のTimeResponseと同等の動作を持つグラフクラス
 * 
 */
public interface TimeResponse {

	/**
	 * グラフを再描画する
	 */
	public abstract void repaintGraph();

	/**
	 * グリッドを表示するか否かを設定します。 表示するにはgridVisibleにtrueを、表示しないにはgridVisibleにfalseを指定します。
	 * 
	 * @param gridVisible グリッドの表示
	 */
	public abstract void setGridVisible(boolean gridVisible);

	/**
	 * キーを表示するか否かを設定します。 表示するにはkeyVisibleにtrueを、表示しないにはkeyVisibleにfalseを指定します。
	 * 
	 * @param keyVisible キーの表示
	 */
	public abstract void setKeyVisible(boolean keyVisible);

	/**
	 * 時間応答のx軸目盛りの間隔を設定します。
	 * 
	 * @param interval x軸の目盛り
	 */
	public abstract void setTimeGridInterval(double interval);

	/**
	 * 時間応答のy軸目盛りの間隔を設定します。
	 * 
	 * @param interval y軸の目盛り
	 */
	public abstract void setResnponseGridInterval(double interval);

	/**
	 * 時間応答のy軸目盛の間隔を返します。
	 * 
	 * @return y軸の目盛り
	 */
	public abstract double getResponseGridInterval();

	/**
	 * 時間応答のx軸目盛の間隔を返します。
	 * 
	 * @return x軸の目盛り
	 */
	public abstract double getTimeGridInterval();

	/**
	 * x軸の最小値を設定します。
	 * 
	 * @param minimum 最小値
	 */
	public abstract void setTimeMinimum(double minimum);

	/**
	 * x軸の最大値を設定します。
	 * 
	 * @param maximum 最大値
	 */
	public abstract void setTimeMaximum(double maximum);

	/**
	 * x軸の最小値を返します。
	 * 
	 * @return x軸の最小値
	 */
	public abstract double getTimeMinimum();

	/**
	 * x軸の最大値を返します。
	 * 
	 * @return x軸の最大値
	 */
	public abstract double getTimeMaximum();

	/**
	 * y軸の最小値を設定します。
	 * 
	 * @param minimum 最小値
	 */
	public abstract void setResponseMinimum(double minimum);

	/**
	 * y軸の最大値を設定します。
	 * 
	 * @param maximum 最大値
	 */
	public abstract void setResponseMaximum(double maximum);

	/**
	 * y軸の最小値を返します。
	 * 
	 * @return y軸の最小値
	 */
	public abstract double getResponseMinimum();

	/**
	 * y軸の最大値を返します。
	 * 
	 * @return y軸の最大値
	 */
	public abstract double getResponseMaximum();

	/**
	 * グラフを閉じる
	 */
	public abstract void close();
}

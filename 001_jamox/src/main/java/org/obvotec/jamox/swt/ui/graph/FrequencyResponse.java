package org.obvotec.jamox.swt.ui.graph;

import java.util.List;

import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * 周波数特性グラフの実装インターフェース。ボード線図とナイキスト軌跡に共通。
 * SWTとSwingの違いを吸収する。
 * 
 */
public interface FrequencyResponse {

	/**
	 * @return keyのリスト
	 */
	public abstract List<SystemInputOutputKey> getKeyList();

	/**
	 * ボード線図のグリッドの表示/非表示
	 * 
	 * @param visible グリッド表示のon/off
	 */
	public abstract void setGridVisible(boolean visible);

	/**
	 * グリッド表示されているかどうか
	 * 
	 * @return グリッド表示のon/off
	 */
	public abstract boolean isGridVisible();

	/**
	 * 周波数グリッド線の間隔を変更する。
	 * 10^((power))のように動作する。
	 * 
	 * @param power 10の冪乗するための値
	 */
	public abstract void setFrequencyGridIntervalPower(final double power);

	/**
	 * @return 周波数グリッドの冪乗値
	 */
	public abstract double getFrequencyGridIntervalPower();

	/**
	 * 周波数の最小値を変更する。
	 * 10^((power))のように動作する。
	 * 
	 * @param powerValue 10の冪乗するための値
	 */
	public abstract void setFrequencyMinimumPower(final double powerValue);

	/**
	 * @return 周波数の最小値の冪乗値
	 */
	public abstract double getFrequencyMinimumPower();

	/**
	 * 周波数の最大値を変更する。
	 * 10^((power))のように動作する。
	 * 
	 * @param powerMax 10の冪乗するための値
	 */
	public abstract void setFrequencyMaximumPower(final double powerMax);

	/**
	 * @return 周波数の最大値の冪乗値
	 */
	public abstract double getFrequencyMaximumPower();

	/**
	 * 周波数グラフのプロット数
	 * 
	 * @return プロット数
	 */
	public abstract int getFrequencyDataSize();

	/**
	 * @param size プロット数の設定
	 */
	public abstract void setFrequencyDataSize(int size);

	/**
	 * ボード線図のプロット線の幅を設定する。
	 * 
	 * @param width 線の幅
	 * @param key 入出力キー
	 */
	public abstract void setLineWidth(SystemInputOutputKey key, int width);

	/**
	 * @param key 入出力キー
	 * @return ボード線図のプロット線の幅
	 */
	public abstract int getLineWidth(SystemInputOutputKey key);

	/**
	 * @param type 線の種類
	 * @param key 入出力キー
	 */
	public abstract void setLineType(SystemInputOutputKey key, int type);

	/**
	 * @param key 入出力キー
	 * @return プロットしている線の種類
	 */
	public abstract int getLineType(SystemInputOutputKey key);

	/**
	 * ボード線図のプロット線の名前を設定する。
	 * 
	 * @param key 入出力キー
	 * @param name 設定する名前
	 */
	public abstract void setLineName(SystemInputOutputKey key, String name);

	/**
	 * ボード線図のプロット線の名前を取得する。
	 * 
	 * @param key 入出力キー
	 * @return ボード線図のプロットの線の名前
	 */
	public abstract String getLineName(SystemInputOutputKey key);

	/**
	 * ボード線図の文字サイズを設定する。
	 * 
	 * @param fontSize 文字サイズ
	 */
	public abstract void setFontSize(int fontSize);

	/**
	 * ボード線図の文字サイズを取得する。
	 * 
	 * @return ボード線図の文字サイズ
	 */
	public abstract int getFontSize();

	/**
	 * ボード線図のプロット線が表示されているか
	 * 
	 * @param key 入出力キー
	 * @return 表示されていればtrue
	 */
	public abstract boolean isLineVisible(SystemInputOutputKey key);

	/**
	 * ボード線図のプロット線を表示するか否かを設定する。
	 * 
	 * @param visible ボード線図のプロット線の表示
	 * @param key 入出力キー
	 */
	public abstract void setLineVisible(SystemInputOutputKey key, boolean visible);

	/**
	 * グラフウィンドウを閉じる
	 */
	public abstract void close();

	/**
	 * グラフを再描画する。
	 */
	public abstract void repaintGraph();

}

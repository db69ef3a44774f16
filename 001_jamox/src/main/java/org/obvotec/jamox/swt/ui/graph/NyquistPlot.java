package org.obvotec.jamox.swt.ui.graph;

/**
 * ナイキスト線図を表現するクラスが従うインターフェースです。
 * 
 */
public interface NyquistPlot extends FrequencyResponse {

  /**
   * ナイキスト線図の虚数軸の目盛りの大きさを設定します。
   * 
   * @param interval 目盛の大きさを設定します。
   */
  void setImaginaryGridInterval(double interval);

  /**
   * ナイキスト線図の虚数軸の目盛りの大きさを返します。<br>
   * @return 虚数軸の目盛りの大きさを返します。
   */
  double getImaginaryGridInterval();

  /**
   * ナイキスト線図の実数軸の最小値を設定します。
   * 
   * @param minimum 実数軸の最小値を設定します。
   */
  void setRealMinimum(double minimum);

  /**
   * ナイキスト線図の実数軸の最大値を設定します。
   * 
   * @param maximum 実数軸の最大値を設定します。
   */
  void setRealMaximum(double maximum);

  /**
   * ナイキスト線図の実数軸の最小値を返します。<br>
   * @return ナイキスト線図の実数軸の最小値を返します。
   */
  double getRealMinimum();

  /**
   * ナイキスト線図の実数軸の最大値を返します。<br>
   * @return ナイキスト線図の実数軸の最大値を返します。
   */
  double getRealMaximum();

  /**
   * ナイキスト線図の虚数軸の最小値を設定します。
   * 
   * @param minimum 虚数軸の最小値を設定します。
   */
  void setImaginaryMinimum(double minimum);

  /**
   * ナイキスト線図の虚数軸の最大値を設定します。
   * 
   * @param maximum 虚数軸の最大値を設定します。
   */
  void setImaginaryMaximum(double maximum);

  /**
   * ナイキスト線図の虚数軸の最小値を返します。<br>
   * @return 虚数軸の最小値を返します。
   */
  double getImaginaryMinimum();

  /**
   * ナイキスト線図の虚数軸の最大値を返します。<br>
   * @return 虚数軸の最大値を返します。
   */
  double getImaginaryMaximum();

  /**
   * ナイキスト線図の実数軸の目盛りの大きさを設定します。
   * 
   * @param interval 目盛りの大きさを設定します。
   */
  void setRealGridInterval(double interval);

  /**
   * ナイキスト線図の実数軸の目盛りの大きさを返します。<br>
   * @return ナイキスト線図の実数軸の目盛りの大きさを返します。
   */
  double getRealGridInterval();

  /**
   * 凡例のON/OFFを設定します。<br>
   * @param on 凡例を表示する場合はtrue, 表示しない場合はfalse
   */
  void setKey(boolean on);

  /**
   * ナイキスト線図を削除します。<br>
   */
  void close();

  /**
   * 正の周波数領域のナイキスト線図を描くかを返します。<br>
   * @return 正の周波数領域のナイキスト線図を描く場合は true する場合は false
   */
  boolean isDrawingForPositiveFrequency();

  /**
   * 正の周波数領域のナイキスト線図を描くかを設定します。
   * 
   * @param isDrawing 正の周波数領域のナイキスト線図を描くか否かを設定します。描く場合はtrue 描かない場合はfalse
   */
  void setDrawingForPositiveFrequency(boolean isDrawing);

  /**
   * 負の周波数領域のナイキスト線図を描くかを返します。<br>
   * @return 負の周波数領域のナイキスト線図を描く場合は true する場合は false
   */
  boolean isDrawingForNegativeFrequency();

  /**
   * 負の周波数領域のナイキスト線図を描くかを設定します。
   * 
   * @param isDrawing 負の周波数領域のナイキスト線図を描くか否か
   */
  void setDrawingForNegativeFrequency(boolean isDrawing);

  /**
   * ナイキスト線図に単位円を描くかを返します。<br>
   * @return ナイキスト線図に単位円を描く場合は true 描かない場合は false
   */
  boolean isDrawingUnitCircle();

  /**
   * ナイキスト線図に単位円を描くかを設定します。
   * 
   * @param isDrawing ナイキスト線図に単位円を描くか
   */
  void setDrawingUnitCircle(boolean isDrawing);
}

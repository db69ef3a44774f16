package org.obvotec.jamox.swt.ui.graph;

/**
 * ボード線図グラフのインターフェースです。
 * 
 */
public interface BodePlot extends FrequencyResponse {

  /**
   * 位相の方眼紙の間隔を設定します。
   * 
   * @param interval 位相の方眼紙の間隔
   */
  void setPhaseGridInterval(double interval);
  
  /**
   * 位相の方眼紙の間隔を返します。
   * 
   * @return 位相の方眼紙の間隔
   */
  double getPhaseGridInterval();

  /**
   * ゲインの方眼紙の間隔を設定します。
   * 
   * @param interval ゲインの方眼紙の間隔
   */
  void setGainGridInterval(double interval);
  
  /**
   * ゲインの方眼紙の間隔を返します。
   * 
   * @return ゲインの方眼紙の間隔
   */
  double getGainGridInterval();
  
  /**
   * ゲインのグラフの下限を設定します。
   * 
   * @param minimum ゲインのグラフの下限
   */
  void setGainMinimum(double minimum);
  
  /**
   * ゲインのグラフの下限を返します。
   * 
   * @return ゲインのグラフの下限
   */
  double getGainMinimum();
  
  /**
   * ゲインのグラフの上限を設定します。
   * 
   * @param maximum ゲインのグラフの上限
   */
  void setGainMaximum(double maximum);
  
  /**
   * ゲインのグラフの上限を返します。
   * 
   * @return ゲインのグラフの上限
   */
  double getGainMaximum();
  
  /**
   * 位相のグラフの下限を設定します。
   * 
   * @param minimum 位相のグラフの下限
   */
  void setPhaseMinimum(double minimum);
  
  /**
   * 位相のグラフの下限を返します。
   * 
   * @return 位相のグラフの下限
   */
  double getPhaseMinimum();
 
  /**
   * 位相のグラフの上限を設定します。
   * 
   * @param maximum 位相のグラフの上限
   */
  void setPhaseMaximum(double maximum);
  
  /**
   * 位相のグラフの上限を返します。
   * 
   * @return 位相のグラフの上限
   */
  double getPhaseMaximum();
  
  /**
   * 凡例を表示するかを設定します
   * 
   * @param visible 表示または非表示
   */
  void setKeyVisible(boolean visible);

  /**
   * パラメータをデフォルトのものに設定します。
   */
  void setDefaultParameter();
}

package org.obvotec.jamox.core.model.parameter;

/**
 * シミュレーションパラメータを持つことのできるクラスのインターフェースです
 * 
 */
public interface SimulationParameters {

  /**
   * 開始時間を返します
   * 
   * @return 開始時間
   */
  double getStartTime();

  /**
   * 終了時間を返します
   * 
   * @return 終了時間
   */
  double getEndTime();

  /**
   * 両許容誤差を返します
   * 
   * @return 両許容誤差
   */
  double getTolerance();

  /**
   * 最小保存間隔を返します
   * 
   * @return 最小保存間隔
   */
  double getMinimumSavigInterval();

  /**
   * timeStepを返します。
   * 
   * @return timeStep
   */
  double getTimeStep();

  /**
   * minimumTimeStepを返します。
   * 
   * @return minimumTimeStep
   */
  double getMinimumTimeStep();

  /**
   * maximumTimeStepを返します。
   * 
   * @return maximumTimeStep
   */
  double getMaximumTimeStep();

  /**
   * サンプリング時間で保存するかどうかを返します。
   * 
   * @return サンプリング時間で保存するならtrue
   */
  boolean getSaveAtSamplingPoint();

  /**
   * 不連続点で保存するかどうかを返します。
   * 
   * @return 不連続点で保存するならtrue
   */
  boolean getSaveAtDiscontinuousPoint();
}

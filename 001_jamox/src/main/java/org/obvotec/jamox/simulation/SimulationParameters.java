package org.obvotec.jamox.simulation;

/**
 * シミュレーションのパラメータです。
 */
public interface SimulationParameters {

  /** @return 開始時刻 */
  public double getStartTime();

  /** @return 終了時刻 */
  public double getEndTime();

  /** @return 絶対許容誤差 */
  public double getAbsoluteTolerance();

  /** @return 相対許容誤差 */
  public double getRelativeTolerance();

  /** @return 初期刻み幅 */
  public double getInitStepSize();

  /** @return 最小保存間隔 */
  public double getMinimumSavigInterval();

  /** @return 刻み幅 */
  public double getTimeStep();

  /** @return 可変刻み幅の最小値 */
  public double getMinimumTimeStep();

  /** @return 可変刻み幅の最大値 */
  public double getMaximumTimeStep();

  /** @return サンプリング点で保存するとき<code>true</code> */
  public boolean getSaveAtSamplingPoint();

  /** @return 不連続点で保存するとき<code>true</code> */
  public boolean getSaveAtDiscontinuousPoint();

  /** @param toleranceOfDiscontinuity 不連続点の許容誤差 */
  public void setToleranceOfDiscontinuity(double toleranceOfDiscontinuity);

  /** @return 不連続点の許容誤差 */
  public double getToleranceOfDiscontinuity();
}

/*
 * Describes a selectable solver by display name and class name, with public boolean flags that
 * tell which settings it accepts. The flags start false and are set directly after construction;
 * only the name and class name are fixed.
 */
package org.obvotec.jamox.simulation;

/**
 * 選択できるソルバーと、そのソルバーで設定できるパラメータです。
 */
public class SimulationSolver {

  /** 表示名 */
  public final String name;
  /** ソルバーのクラス名 */
  public final String className;

  /** 絶対許容誤差を設定できるとき<code>true</code> */
  public boolean absoluteToleranceText;
  /** 相対許容誤差を設定できるとき<code>true</code> */
  public boolean relativeToleranceText;
  /** 初期刻み幅を設定できるとき<code>true</code> */
  public boolean initStepSizeText;
  /** 刻み幅の最小値を設定できるとき<code>true</code> */
  public boolean minimumTimeStepText;
  /** 刻み幅の最大値を設定できるとき<code>true</code> */
  public boolean maximumTimeStepText;
  /** 不連続点の許容誤差を設定できるとき<code>true</code> */
  public boolean toleranceOfDiscontinuityText;
  /** 刻み幅を設定できるとき<code>true</code> */
  public boolean timeStepText;
  /** 可変刻み幅のとき<code>true</code> */
  public boolean autoStep;

  /**
   * @param name 表示名
   * @param className ソルバーのクラス名
   */
  public SimulationSolver(String name, String className) {
    this.name = name;
    // The class name is stored as text; nothing here loads or checks it.
    this.className = className;
  }
}

package org.obvotec.jamox.action.realtime.subsystem;

import java.util.concurrent.atomic.AtomicInteger;

import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 離散時間線形動的システムの状態変数の宣言、初期化、状態方程式、出力方程式のMaTXコードを生成します。
 */
public class DiscreteLinearDynamicSystemFunctions {

  /**
   * Shared by all instances, so each one gets a distinct state name (state_0, state_1, ...) and
   * several systems can sit in one generated program.
   */
  private static final AtomicInteger COUNTER = new AtomicInteger();

  private final DoubleDiscreteLinearDynamicSystem system;
  private final String stateName = "state_" + COUNTER.getAndIncrement(); //$NON-NLS-1$

  /**
   * @param system 離散時間線形動的システム
   */
  public DiscreteLinearDynamicSystemFunctions(DoubleDiscreteLinearDynamicSystem system) {
    this.system = system;
  }

  /**
   * @return 状態変数の宣言
   */
  public String getDecralation() {
    // The declaration and initialisation must both use this instance's stateName, or the generated
    // code refers to an undeclared variable.
    return "Matrix " + this.stateName + ";"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * @return 状態変数の初期化
   */
  public String getInitialize() {
    return this.stateName + " = " + mm(this.system.getInitialState().toMmString()) + ";"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * @param inputNode 入力ノードの名前
   * @return 状態方程式 x = A*x + B*u;
   */
  public String getStateEquation(String inputNode) {
    // Builds e.g. "state_0 = [A]*state_0+[B]*u;", where each bracket is the matrix literal with
    // line breaks removed.
    return this.stateName + " = " + mm(this.system.getA().toMmString()) + "*" + this.stateName //$NON-NLS-1$ //$NON-NLS-2$
        + "+" + mm(this.system.getB().toMmString()) + "*" + inputNode + ";"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * @param inputNode 入力ノードの名前
   * @return 出力方程式の右辺 C*x + D*u
   */
  public String getOutputEquation(String inputNode) {
    return mm(this.system.getC().toMmString()) + "*" + this.stateName //$NON-NLS-1$
        + "+" + mm(this.system.getD().toMmString()) + "*" + inputNode; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Line breaks are removed so that each matrix literal stays inside a single generated statement.
   */
  private static String mm(String code) {
    return StringNodeUtil.removeLineSeparator(code);
  }
}

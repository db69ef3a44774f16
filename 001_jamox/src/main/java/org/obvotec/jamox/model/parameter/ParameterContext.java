package org.obvotec.jamox.model.parameter;

import org.obvotec.jamox.model.parameter.evaluator.Evaluator;

/**
 * パラメータの評価器とエディタの種類の組です。
 * @param <E> 値の型
 */
public class ParameterContext<E> {

  private final Evaluator<E> evaluator;
  private final EditorType editorType;

  /**
   * @param evaluator 評価器
   * @param editorType エディタの種類
   */
  public ParameterContext(Evaluator<E> evaluator, EditorType editorType) {
    // Both are kept by reference, so every parameter made from a shared constant in
    // ParameterContexts uses the same evaluator instance.
    this.evaluator = evaluator;
    this.editorType = editorType;
  }

  /**
   * @return 評価器
   */
  public Evaluator<E> getEvaluator() {
    return this.evaluator;
  }

  /**
   * @return エディタの種類
   */
  public EditorType getEditorType() {
    return this.editorType;
  }
}

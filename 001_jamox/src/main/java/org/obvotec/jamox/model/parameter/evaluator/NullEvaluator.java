/*
 * Placeholder Evaluator for parameters the user handles raw: both validate and evaluate throw
 * UnsupportedOperationException, so such parameters must not be passed through evaluation.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 可変パラメータをユーザーが生で扱う場合のEvaluatorです。
 */
public class NullEvaluator<E> implements Evaluator<E> {

  /**
   * インスタンスを生成します。
   */
  public NullEvaluator() {}


  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    throw new UnsupportedOperationException();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public E evaluate(String expression) {
    throw new UnsupportedOperationException();
  }


}

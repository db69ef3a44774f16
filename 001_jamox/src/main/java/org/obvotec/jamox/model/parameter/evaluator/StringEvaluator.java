/*
 * Passes text through unchanged: every expression, an empty one included, validates as ok and
 * evaluates to itself.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 文字列を評価/検査するオブジェクトです。
 */
public class StringEvaluator implements Evaluator<String> {

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String evaluate(String expression) {
    // Returns the same reference it was given, with no trimming.
    return expression;
  }
}

/*
 * Adapts an IParameterPattern to the Evaluator interface by forwarding validate and getValue to
 * the wrapped pattern, which getPattern also exposes.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * パラメータの評価を{@link IParameterPattern}に任せる<code>Evaluator</code>です。
 */
public class ParameterPatternEvaluator<E> implements Evaluator<E> {

  /**
   * Assigned once in the constructor and never replaced; it is not null-checked, so a null pattern
   * fails only when first used.
   */
  private IParameterPattern<E> pattern;

  /**
   * @param pattern 評価を任せる{@link IParameterPattern}
   */
  public ParameterPatternEvaluator(IParameterPattern<E> pattern) {
    this.pattern = pattern;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public E evaluate(String expression) {
    // The converted value, and any exception, come straight from the pattern's getValue.
    return this.pattern.getValue(expression);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    // The validation result is the pattern's own, returned unchanged.
    return this.pattern.validate(expression);
  }

  /**
   * 評価対象になっている{@link IParameterPattern}を返します。
   * @return {@link IParameterPattern}
   */
  public IParameterPattern<E> getPattern() {
    return this.pattern;
  }

}

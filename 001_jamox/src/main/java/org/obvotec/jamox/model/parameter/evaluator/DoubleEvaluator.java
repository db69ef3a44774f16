/*
 * Checks and converts plain numeric text into a Double with the standard library parser, without
 * any script evaluation.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import java.text.MessageFormat;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * 実数を評価/確認するためのクラスです。
 */
public class DoubleEvaluator implements Evaluator<Double> {

  /**
   * インスタンスを生成します。
   */
  public DoubleEvaluator() {}


  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    try {
      // The parsed value is discarded; only whether parseDouble throws matters, and the rejected
      // text is put into the error message.
      Double.parseDouble(expression);
    } catch (NumberFormatException ex) {
      return ValidationResult.error(MessageFormat.format(Messages.getString("DoubleEvaluator.0"), expression)); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public Double evaluate(String expression) {
    // Uses the same grammar as parseDouble, so text that passed validate converts here without a
    // NumberFormatException.
    return Double.valueOf(expression);
  }

}

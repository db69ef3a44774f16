/*
 * Checks and converts decimal text into a 32-bit Integer with the standard library parser.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import java.text.MessageFormat;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * <code>Integer</code>型(=32bitの整数)の評価/確認を行うクラスです。
 */
public class IntegerEvaluator implements Evaluator<Integer> {

  /**
   * インスタンスを生成します。
   */
  public IntegerEvaluator() {}


  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    try {
      // The parsed value is discarded; a NumberFormatException, for example on "1.5" or on
      // "3000000000", which exceeds the int range, becomes an error containing the text.
      Integer.parseInt(expression);
    } catch (NumberFormatException ex) {
      return ValidationResult.error(MessageFormat.format(Messages.getString("IntegerEvaluator.0"), expression)); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public Integer evaluate(String expression) {
    // Shares parseInt's grammar, so validated text never fails here.
    return Integer.valueOf(expression);
  }

}

/*
 * Restricts integers to positive values through the validateInt hook, which the inherited validate
 * calls after parsing.
 */
package org.obvotec.jamox.core.model.valid;

/**
 * 自然数のパターンを使用するためのクラス。
 *
 */
public class NaturalNumberParameterPattern extends IntegerParameterPattern {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("NaturalNumberParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValidationResult validateInt(final int value) {
    // Zero counts as invalid: 1 passes, while 0 and -5 get an error.
    if (value > 0) {
      return ValidationResult.ok();
    }
    return ValidationResult.error(Messages.getString("NaturalNumberParameterPattern.1")); //$NON-NLS-1$
  }

}

/*
 * Accepts exactly the lowercase strings "true" and "false" and turns them into Boolean values;
 * validate reports whether a string is one of the two, and getValue converts it, relying on
 * validate having passed first.
 */
package org.obvotec.jamox.core.model.valid;

import java.text.MessageFormat;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * 真偽値のパラメータパターンを定義するクラス。
 *
 */
public class BooleanParameterPattern implements IParameterPattern<Boolean> {
  
  private static final String TRUE_STRING = "true";
  private static final String FALSE_STRING = "false";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("BooleanParameterPattern.2"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    // Matching is case-sensitive, so "True" or " true" gets an error result with the input
    // inserted into the message.
    if (!value.equals(TRUE_STRING) && !value.equals(FALSE_STRING)) {
      return ValidationResult.error(MessageFormat.format(Messages.getString("BooleanParameter.1"), value)); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final Boolean getValue(final String value) throws ParameterFormatException {
    if (value.equals(TRUE_STRING)) {
      return Boolean.TRUE;
    }
    if (value.equals(FALSE_STRING)) {
      return Boolean.FALSE;
    }
    // Reached only for strings that validate rejects; it throws an unchecked
    // IllegalArgumentException rather than a ParameterFormatException.
    throw new IllegalArgumentException();
  }
}

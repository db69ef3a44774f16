/*
 * Narrows integer validation to an inclusive range: the inherited validate parses the text, then
 * hands the number to the overridden validateInt, which compares it with the stored limits.
 */
package org.obvotec.jamox.core.model.valid;

import java.text.MessageFormat;

/**
 * 整数で、範囲指定を行うためのクラス。
 *
 */
public class BoundedIntegerParameterPattern extends IntegerParameterPattern {

  int minimum;
  int maximum;

  /**
   * コンストラクタ。
   *
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public BoundedIntegerParameterPattern(final int minimum, final int maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValidationResult validateInt(final int value) {
    // Both limits are inclusive; with limits 2 and 3, the value 3 passes and 4 gets an error
    // naming both bounds.
    if (value < this.minimum || value > this.maximum) {
      return ValidationResult.error(MessageFormat.format(Messages.getString("BoundedIntegerParameterPattern.0"), this.minimum, this.maximum)); //$NON-NLS-1$
    }
    return ValidationResult.ok();
  }
 
  /**
   * {@inheritDoc} 
   */
  @Override
  public String getDescription() {
    return MessageFormat.format(Messages.getString("BoundedIntegerParameterPattern.1"), this.minimum, this.maximum); //$NON-NLS-1$
  }
}

/*
 * Lets a parameter name one of the discrete PID controller forms and maps it to the
 * DiscretePIDType used by the control library. validate checks the upper-cased text against the
 * DiscretePIDController constant names, while getValue compares case-insensitively with the
 * toString values of the PARALELL and IDEAL constants.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.discrete.DiscretePIDController;
import org.obvotec.tool.control.system.discrete.DiscretePIDType;

/**
 * 離散系PID制御の構成要素のパターン。
 *
 */
public class DiscretePIDControllerPattern implements IParameterPattern<DiscretePIDType> {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("DiscretePIDControllerPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      // Upper-casing makes the check case-insensitive, so "paralell" looks up PARALELL; a name
      // with no matching constant makes valueOf throw, and that becomes an error result.
      DiscretePIDController.valueOf(value.toUpperCase());
    } catch (IllegalArgumentException exception) {
      return ValidationResult.error(exception);
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DiscretePIDType getValue(final String value) throws ParameterFormatException {
    if (value.equalsIgnoreCase(DiscretePIDController.PARALELL.toString())) {
      return DiscretePIDType.PARALELL;
    }
    if (value.equalsIgnoreCase(DiscretePIDController.IDEAL.toString())) {
      return DiscretePIDType.IDEAL;
    }
    // Any text matching neither constant fails with the same message that getDescription returns.
    throw new ParameterFormatException(Messages.getString("DiscretePIDControllerPattern.0")); //$NON-NLS-1$
  }
}

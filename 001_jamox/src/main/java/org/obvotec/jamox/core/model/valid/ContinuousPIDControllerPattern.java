/*
 * Lets a parameter name one of the continuous PID controller forms and maps it to the
 * ContinuousPIDType used by the control library. validate checks the upper-cased text against the
 * ContinuousPIDController constant names, while getValue compares case-insensitively with the
 * toString values of the PARALELL and IDEAL constants.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.continuous.ContinuousPIDController;
import org.obvotec.tool.control.system.continuous.ContinuousPIDType;

/**
 * 連続系PID制御の構成要素のパターン。
 * 
 */
public class ContinuousPIDControllerPattern implements IParameterPattern<ContinuousPIDType> {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("ContinuousPIDControllerPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      // Upper-casing makes the check case-insensitive, so "ideal" looks up IDEAL; a name with no
      // matching constant makes valueOf throw, and that becomes an error result.
      ContinuousPIDController.valueOf(value.toUpperCase());
    } catch (IllegalArgumentException e1) {
      return ValidationResult.error(e1);
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ContinuousPIDType getValue(final String value) throws ParameterFormatException {
    if (value.equalsIgnoreCase(ContinuousPIDController.PARALELL.toString())) {
      return ContinuousPIDType.PARALELL;
    }
    if (value.equalsIgnoreCase(ContinuousPIDController.IDEAL.toString())) {
      return ContinuousPIDType.IDEAL;
    }
    // Any text matching neither constant fails with the same message that getDescription returns.
    throw new ParameterFormatException(Messages.getString("ContinuousPIDControllerPattern.0")); //$NON-NLS-1$
  }
}

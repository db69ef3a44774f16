/*
 * Lets a parameter pick the integration rule of a discrete PID block and maps it to
 * DiscretePIDIntegralType. validate tests the upper-cased text against the DiscretePIDIntegral
 * constant names. getValue compares case-insensitively with the toString of FORWARD_EULER,
 * BACKWARD_EULER and TRAPEZOIDAL and returns the matching type constant.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.block.discrete.DiscretePIDIntegral;
import org.obvotec.tool.control.system.discrete.DiscretePIDIntegralType;

/**
 * 離散系PIDの積分の構成要素のパターン。
 * 
 *
 */
public class DiscretePIDIntegralPattern implements IParameterPattern<DiscretePIDIntegralType> {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("DiscreteIntegralPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      // "trapezoidal" becomes "TRAPEZOIDAL" and is found; an unknown name makes valueOf throw,
      // which is returned as an error result rather than propagated.
      DiscretePIDIntegral.valueOf(value.toUpperCase());
    } catch (IllegalArgumentException exception) {
      return ValidationResult.error(exception);
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DiscretePIDIntegralType getValue(final String value) throws ParameterFormatException {
    if (value.equalsIgnoreCase(DiscretePIDIntegral.FORWARD_EULER.toString())) {
      return DiscretePIDIntegralType.FORWARD_EULER;
    }
    if (value.equalsIgnoreCase(DiscretePIDIntegral.BACKWARD_EULER.toString())) {
      return DiscretePIDIntegralType.BACKWARD_EULER;
    }
    if (value.equalsIgnoreCase(DiscretePIDIntegral.TRAPEZOIDAL.toString())) {
      return DiscretePIDIntegralType.TRAPEZOIDAL;
    }
    // Text matching none of the three constants fails with the same message that getDescription
    // returns.
    throw new ParameterFormatException(Messages.getString("DiscreteIntegralPattern.0")); //$NON-NLS-1$
  }
}

/*
 * Accepts a LinkMode constant name in any case and converts it to an integer flag: AUTO gives 1
 * and MANUAL gives 0. validate checks the upper-cased name with LinkMode.valueOf, while getValue
 * compares with each constant's toString.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.link.LinkMode;

/**
 * 接続モードの構成要素のパターン。
 * 
 */
public class LinkModeParameterPattern implements IParameterPattern<Integer> {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("LinkModeParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      LinkMode.valueOf(value.toUpperCase());
    } catch (IllegalArgumentException exception) {
      return ValidationResult.error(exception);
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer getValue(final String value) throws ParameterFormatException {
    if (value.equalsIgnoreCase(LinkMode.AUTO.toString())) {
      return 1;
    }
    if (value.equalsIgnoreCase(LinkMode.MANUAL.toString())) {
      return 0;
    }
    // Text matching neither AUTO nor MANUAL fails with the description message.
    throw new ParameterFormatException(Messages.getString("LinkModeParameterPattern.0")); //$NON-NLS-1$
  }
}

/*
 * Parameter pattern that accepts any text as a string: validation always succeeds and the value is
 * the input text unchanged.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;

public class StringParameterPattern implements IParameterPattern<String> {

  @Override
  public String getValue(String text) throws ParameterFormatException {
    return text;
  }

  @Override
  public ValidationResult validate(String text) {
    return ValidationResult.ok();
  }

  @Override
  public String getDescription() {
    return Messages.getString("StringParameterPattern.0");
  }
}

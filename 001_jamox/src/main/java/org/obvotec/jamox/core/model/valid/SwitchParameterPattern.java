/*
 * Parameter pattern for a three-position switch that accepts only the exact, case-sensitive words
 * up, down and middle, and turns them into integer positions.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;

public class SwitchParameterPattern implements IParameterPattern<Integer> {

  @Override
  public String getDescription() {
    return Messages.getString("SwitchParameterPattern.0");
  }

  @Override
  public ValidationResult validate(String text) {
    if(text.equals("up") || text.equals("down") || text.equals("middle"))
      return ValidationResult.ok();
    return ValidationResult.error(Messages.getString("SwitchParameterPattern.0"));
  }

  /**
   * Maps up to 0, down to 1 and middle to 2; any other text, such as "Up", throws instead of
   * returning a value.
   */
  @Override
  public Integer getValue(String text) throws ParameterFormatException {
    if(text.equals("up"))
      return 0;
    if(text.equals("down"))
      return 1;
    if(text.equals("middle"))
      return 2;
    throw new ParameterFormatException(Messages.getString("SwitchParameterPattern.0"));
  }
}

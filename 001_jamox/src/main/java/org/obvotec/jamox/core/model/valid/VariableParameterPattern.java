/*
 * Parameter pattern for variable names, used as raw text: validation accepts an identifier and
 * getValue returns the text unchanged.
 */
package org.obvotec.jamox.core.model.valid;

import java.util.regex.Pattern;

import org.obvotec.jamox.action.ParameterFormatException;

public class VariableParameterPattern implements IParameterPattern<String>, RawParameterPattern {

  @Override
  public String getDescription() {
    return Messages.getString("VariableParameterPattern.0");
  }

  @Override
  public ValidationResult validate(String text) {
    // Whole-string match of a letter or underscore followed by word characters, so "x1" and "_tmp"
    // pass while "1x" and "a-b" fail.
    if(Pattern.matches("[a-zA-Z_]\\w*", text)) {
      return ValidationResult.ok();
    }
    return ValidationResult.error(Messages.getString("VariableParameterPattern.1"));
  }

  @Override
  public String getValue(String text) throws ParameterFormatException {
    return text;
  }

}

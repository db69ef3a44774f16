/*
 * Checks that the text names a class that ClassPathManager.createClass can resolve, and returns
 * the text itself as the value.
 */
package org.obvotec.jamox.core.model.valid;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.util.ClassPathManager;

/**
 * Javaクラス名のパターン。
 *
 */
public class JavaClassParameterPattern implements IParameterPattern<String>, RawParameterPattern {
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("JavaClassParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      // The empty string is rejected with its own message before any lookup; otherwise a
      // ClassNotFoundException from createClass becomes an error result.
      if (value.length() > 0) {
        ClassPathManager.createClass(value);
        return ValidationResult.ok();
      }
      return ValidationResult.error(Messages.getString("JavaClassParameterPattern.1")); //$NON-NLS-1$
    } catch (ClassNotFoundException e) {
      return ValidationResult.error(e);      
    }
    
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getValue(final String value) throws ParameterFormatException {
    return value;
  }
}

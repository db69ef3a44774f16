/*
 * Reads a real number by evaluating the text with MMEngineParser.parseDouble. validate only
 * reports whether evaluation raised a ScriptException, while getValue returns the value and wraps
 * that exception in ParameterFormatException.
 */
package org.obvotec.jamox.core.model.valid;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.MMEngineParser;

/**
 * 浮動小数点数のバリデーションをするクラス。
 * 
 */
public class DoubleParameterPattern implements IParameterPattern<Double> {

  /**
   * @see org.obvotec.jamox.core.model.valid.IParameterPattern#getDescription()
   */
  @Override
  public String getDescription() {
    return Messages.getString("DoubleParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * @see org.obvotec.jamox.core.model.valid.IParameterPattern#validate(java.lang.String)
   */
  @Override
  public ValidationResult validate(final String value) {
    try {
      // The result is discarded because only whether parsing succeeds matters here; getValue
      // parses the text again.
      MMEngineParser.parseDouble(value);
    } catch (ScriptException e) {
      return ValidationResult.error(e);
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Double getValue(final String value) throws ParameterFormatException {
    try {
      return MMEngineParser.parseDouble(value);
    } catch (ScriptException e) {
      throw new ParameterFormatException(e);
    }
  }
}

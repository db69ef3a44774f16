/*
 * Reads an integer with MMEngineParser.parseInt. validate turns a ScriptException into an error
 * result and otherwise passes the number to the validateInt hook, which subclasses override to
 * restrict the range. getValue parses again without calling validateInt, so range rules take
 * effect only through validate.
 */
package org.obvotec.jamox.core.model.valid;

import javax.script.ScriptException;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.core.model.MMEngineParser;

/**
 * 整数のバリデーションをするクラス。
 *
 *
 */
public class IntegerParameterPattern implements IParameterPattern<Integer> {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return Messages.getString("IntegerParameterPattern.0"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    int integer;
    try {
      integer = MMEngineParser.parseInt(value);
    } catch (ScriptException e) {
      return ValidationResult.error(e);
    }
    // Here the hook accepts every int; overrides decide, so NaturalNumberParameterPattern rejects
    // 0, for example.
    return validateInt(integer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer getValue(final String value) throws ParameterFormatException {
    try {
      return MMEngineParser.parseInt(value);
    } catch (ScriptException e) {
      throw new ParameterFormatException(e);
    }
  }

  /**
   * 整数値の場合のバリデーション。
   * 
   * @param value 値
   * @return バリデーション結果
   */
  protected ValidationResult validateInt(final int value) {
    return ValidationResult.ok();
  }
}

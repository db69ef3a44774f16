/*
 * Accepts a string when it matches a regular expression fixed at construction, and returns the
 * string unchanged as the value; the expression also appears in the error and description
 * messages.
 */
package org.obvotec.jamox.core.model.valid;

import java.text.MessageFormat;

import org.obvotec.jamox.action.ParameterFormatException;

/**
 * 正規表現で扱える文字列のためのパターンを定義するクラス。
 *
 */
public class RegexStringParameterPattern implements IParameterPattern<String> {

  final String pattern;

  /**
   * コンストラクタ。
   *
   * @param regex 正規表現
   */
  public RegexStringParameterPattern(final String regex) {
    this.pattern = regex;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(final String value) {
    if (value.matches(this.pattern)) {
      return ValidationResult.ok();
    }
    return ValidationResult.error(MessageFormat.format(Messages.getString("RegexStringParameterPattern.0"), this.pattern)); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    return MessageFormat.format(Messages.getString("RegexStringParameterPattern.1"), this.pattern); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getValue(final String value) throws ParameterFormatException {
    return value;
  }
}

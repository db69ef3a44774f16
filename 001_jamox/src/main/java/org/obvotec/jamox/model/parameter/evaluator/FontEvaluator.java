/*
 * Checks and converts text into FontInfo by handing both steps to FontInfo.parseText.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import org.obvotec.jamox.core.model.valid.ValidationResult;
import org.obvotec.jamox.graphics.FontInfo;

/**
 * フォントのパラメーターを評価/検査するクラスです。
 */
public class FontEvaluator implements Evaluator<FontInfo> {

  /**
   * {@inheritDoc}
   */
  @Override
  public FontInfo evaluate(String expression) {
    // A null expression yields null here and never reaches the parser.
    if (expression == null) {
      return null;
    } else {
      return FontInfo.parseText(expression);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    try {
      FontInfo.parseText(expression);
    } catch (Exception ex) {
      // Any exception from the parser becomes an error result carrying that exception.
      return ValidationResult.error(ex);
    }
    return ValidationResult.ok();
  }
}

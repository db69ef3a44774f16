/*
 * Turns a text parameter into a Boolean, accepting true/false and yes/no in any letter case, with
 * surrounding whitespace ignored. Both validate and evaluate go through the same lenient parser,
 * so any text that validate accepts, evaluate converts without error.
 */
package org.obvotec.jamox.model.parameter.evaluator;

import java.text.MessageFormat;

import org.obvotec.jamox.core.model.valid.ValidationResult;

/**
 * {@link Boolean} 型パラメーターの評価/検査を行うクラスです。
 */
public class BooleanEvaluator implements Evaluator<Boolean> {

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validate(String expression) {
    // A null from the parser is the only failure signal; for example " YES " is trimmed and
    // lowercased to "yes" and yields TRUE.
    Boolean b = parseNoException(expression);
    if (b == null) {
      return ValidationResult.error(MessageFormat.format(Messages.getString("BooleanEvaluator.0"), "(true,false,TRUE,FALSE,yes,no,YES,NO)")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return ValidationResult.ok();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Boolean evaluate(String expression) {
    Boolean b = parseNoException(expression);
    if (b == null) {
      // Thrown without a message, which can only happen for text that validate would also have
      // rejected.
      throw new EvaluationFailureException();
    }
    return b;
  }

  /**
   * Returns null instead of throwing for unrecognised text; the expression itself must be non-null
   * because it is trimmed directly.
   */
  private Boolean parseNoException(String expression) {
    final String s = expression.trim().toLowerCase();
    if ("true".equals(s)) { //$NON-NLS-1$
      return Boolean.TRUE;
    } else if ("false".equals(s)) { //$NON-NLS-1$
      return Boolean.FALSE;
    } else if ("yes".equals(s)) { //$NON-NLS-1$
      return Boolean.TRUE;
    } else if ("no".equals(s)) { //$NON-NLS-1$
      return Boolean.FALSE;
    }
    return null;
  }



}
